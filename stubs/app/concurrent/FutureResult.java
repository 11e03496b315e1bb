// Stand-in for the Google Mobile Ads SDK's shrunk future type (the SDK is not served): here only a failed
// future, holding its failure.
package app.concurrent;

public final class FutureResult {
    public final Throwable failure;

    public FutureResult(Throwable failure) {
        this.failure = failure;
    }
}
