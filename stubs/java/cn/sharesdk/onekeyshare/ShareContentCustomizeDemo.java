// Stand-in for ShareSDK onekeyshare's ShareContentCustomizeDemo (cn.sharesdk.onekeyshare, no
// registry serves it): the per-platform share content customiser. The stand-in share sends the
// content as set, so it changes nothing.
package cn.sharesdk.onekeyshare;

public class ShareContentCustomizeDemo {
}
