// Stand-in for ShareSDK's platform, which no registry serves: the share sheet's only target.
package cn.sharesdk.framework;

public class Platform {
}
