// Stand-in for Baidu's single-player SDK settings, which no registry serves.
package com.duoku.platform.single;

public class DKPlatformSettings {
    public enum SdkMode { SDK_PAY }
}
