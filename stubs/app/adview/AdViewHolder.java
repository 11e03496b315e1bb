// Stand-in for the ad SDKs' shrunk loaded banner ad (the SDKs are not served; no ad is ever loaded).
package app.adview;

public class AdViewHolder {
}
