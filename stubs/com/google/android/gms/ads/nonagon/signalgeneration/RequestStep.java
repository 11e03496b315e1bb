// Stand-in for the first commit's shrunk multi-purpose step class, which the shrinker put in an ad SDK package
// (not public API, not served): TaskRunner's branch 0 builds one of kind 7 as a request step; the step bodies
// are not in the first commit, so run does nothing.
package com.google.android.gms.ads.nonagon.signalgeneration;

import net.fenbevio.request.IoTask;

public final class RequestStep implements IoTask {
    public final Object owner;
    public final int kind;

    public RequestStep(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
