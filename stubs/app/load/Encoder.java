// Stand-in under the first commit's name (app.load) for Glide's encoder, fixed to streams.
package app.load;

import java.io.InputStream;

public interface Encoder extends com.bumptech.glide.load.Encoder<InputStream> {
}
