// Stand-in for the player progress listener as the first commit names it (a shrunk library type).
package app.widget;

public interface ProgressListener {
    void onProgressChanged(int progress);

    void onBufferingUpdate(int percent);

    void onPositionChanged(int position, float offset);
}
