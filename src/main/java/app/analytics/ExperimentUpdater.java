/*
 * Syncs a list of experiment maps into the analytics SDK as conditional user properties under one
 * origin. replaceExperiments checks the SDK is present, converts each map with
 * ExperimentInfo.fromMap, then reconciles with the stored entries. Stored entries absent from the
 * new list are cleared, new entries not yet stored are set, and entries present in both are left
 * untouched. When the store is full, the first stored entries are cleared to make room. The
 * per-origin limit is fetched once and cached in maxEntries.
 */
package app.analytics;

import android.content.Context;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import analytics.AnalyticsApi;
import provider.AnalyticsProvider;

public class ExperimentUpdater {

  private final String origin;
  private final AnalyticsProvider<AnalyticsApi> analyticsProvider;
  /**
   * Null until getMaxEntries first asks the SDK; after that the cached value is reused for the
   * life of this updater.
   */
  private Integer maxEntries;

  public ExperimentUpdater(Context context, AnalyticsProvider<AnalyticsApi> analyticsProvider, String origin) {
    this.analyticsProvider = analyticsProvider;
    this.origin = origin;
    this.maxEntries = null;
  }

  private void setExperiment(AnalyticsApi.ExperimentEntry experiment) {
    analyticsProvider.get().setConditionalUserProperty(experiment);
  }

  private void applyExperiments(List<ExperimentInfo> experiments) {
    // Re-read after replaceAll has cleared stale entries, so the deque holds only surviving stored
    // entries, in the SDK's order.
    Deque<AnalyticsApi.ExperimentEntry> experimentSet =
        new ArrayDeque<>(getExperiments());
    int maxEntries = getMaxEntries();
    for (ExperimentInfo experiment : experiments) {
      // Drop the oldest stored experiments until there is room for a new one.
      while (experimentSet.size() >= maxEntries) {
        clearExperiment(experimentSet.pollFirst().name);
      }
      AnalyticsApi.ExperimentEntry analyticsExperiment = experiment.toExperimentEntry(origin);
      setExperiment(analyticsExperiment);
      experimentSet.offer(analyticsExperiment);
    }
  }

  private static List<ExperimentInfo> toExperimentList(List<Map> experiments)
      throws AnalyticsException {
    List<ExperimentInfo> experimentList = new ArrayList<>();
    for (Map experiment : experiments) {
      // fromMap may throw AnalyticsException, which aborts the whole replace before anything is
      // cleared or set.
      experimentList.add(ExperimentInfo.fromMap(experiment));
    }
    return experimentList;
  }

  private List<AnalyticsApi.ExperimentEntry> getExperiments() {
    return analyticsProvider.get().getConditionalUserProperties(origin, "");
  }

  private ArrayList<ExperimentInfo> excludeKnown(
      List<ExperimentInfo> experiments, Set<String> experimentNames) {
    ArrayList<ExperimentInfo> newExperiments = new ArrayList<>();
    for (ExperimentInfo experiment : experiments) {
      // Keeps only new experiments whose id is not already stored, so unchanged experiments are
      // not set again.
      if (!experimentNames.contains(experiment.getExperimentId())) {
        newExperiments.add(experiment);
      }
    }
    return newExperiments;
  }

  private ArrayList<AnalyticsApi.ExperimentEntry> excludeStored(
      List<AnalyticsApi.ExperimentEntry> experiments, Set<String> experimentNames) {
    ArrayList<AnalyticsApi.ExperimentEntry> newExperiments = new ArrayList<>();
    for (AnalyticsApi.ExperimentEntry experiment : experiments) {
      // Keeps stored entries whose name is not in the new list; these are the ones to clear.
      if (!experimentNames.contains(experiment.name)) {
        newExperiments.add(experiment);
      }
    }
    return newExperiments;
  }

  private int getMaxEntries() {
    if (maxEntries == null) {
      maxEntries = analyticsProvider.get().getMaxConditionalUserProperties(origin);
    }
    return maxEntries;
  }

  private void clearExperiment(String experimentName) {
    analyticsProvider.get().clearConditionalUserProperty(experimentName, null, null);
  }

  private void clearExperiments(Collection<AnalyticsApi.ExperimentEntry> experiments) {
    for (AnalyticsApi.ExperimentEntry experiment : experiments) {
      clearExperiment(experiment.name);
    }
  }

  private void replaceAll(List<ExperimentInfo> experiments) throws AnalyticsException {
    // An empty list means clear everything for this origin.
    if (experiments.isEmpty()) {
      clearAll();
      return;
    }
    Set<String> experimentNames = new HashSet<>();
    for (ExperimentInfo experiment : experiments) {
      experimentNames.add(experiment.getExperimentId());
    }
    List<AnalyticsApi.ExperimentEntry> storedExperiments = getExperiments();
    Set<String> storedExperimentNames = new HashSet<>();
    for (AnalyticsApi.ExperimentEntry experiment : storedExperiments) {
      storedExperimentNames.add(experiment.name);
    }
    // Clearing happens before excludeKnown and applyExperiments, so the stored count used for
    // eviction already excludes the dropped entries.
    clearExperiments(excludeStored(storedExperiments, experimentNames));
    experiments = excludeKnown(experiments, storedExperimentNames);
    applyExperiments(experiments);
  }

  private void checkAvailable() throws AnalyticsException {
    // The provider returns null when the SDK is absent. Both public methods check this before
    // touching it.
    if (analyticsProvider.get() == null) {
      throw new AnalyticsException("The Analytics SDK is not available. "
          + "Please check that the Analytics SDK is included in your app dependencies.");
    }
  }

  /**
   * Clears all existing experiments.
   * <p>
   * Finds all experiments currently stored for the application's origin and clears them.
   */
  public void clearAll() throws AnalyticsException {
    checkAvailable();
    clearExperiments(getExperiments());
  }

  /**
   * Replaces all currently set experiments with {@code replacementExperiments}. If
   * {@code replacementExperiments} is empty, simply clears all existing experiments.
   *
   * @param replacementExperiments The new set of experiments to set.
   * @throws IllegalArgumentException If {@code replacementExperiments} is null.
   */
  public void replaceExperiments(List<Map> replacementExperiments) throws AnalyticsException {
    // Availability is checked before the null argument, so a missing SDK is reported first.
    checkAvailable();
    if (replacementExperiments == null) {
      throw new IllegalArgumentException("The replacementExperiments list is null.");
    }
    replaceAll(toExperimentList(replacementExperiments));
  }
}
