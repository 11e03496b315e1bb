// Stand-in for the ad SDKs' shrunk loaded full-screen ad (the SDKs are not served; no ad is ever loaded).
package app.adunit;

public class AdUnit {
}
