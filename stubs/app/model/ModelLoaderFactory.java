// Stand-in under the first commit's name (app.model) for Glide's model loader factory, fixed to asset Uris and streams.
package app.model;

import android.net.Uri;

import java.io.InputStream;

public interface ModelLoaderFactory extends com.bumptech.glide.load.model.ModelLoaderFactory<Uri, InputStream> {
}
