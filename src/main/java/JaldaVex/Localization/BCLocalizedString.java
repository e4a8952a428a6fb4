/*
 * Declares one native lookup that takes a key and a default string and returns a string.
 */
package JaldaVex.Localization;

public class BCLocalizedString {
    public static native String jniGetLocalizedString(String key, String defaultValue); // 获取游戏的本地化文本
}
