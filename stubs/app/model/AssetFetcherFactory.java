// Stand-in under the first commit's name (app.model) for Glide's asset fetcher factory, fixed to streams.
package app.model;

import com.bumptech.glide.load.model.AssetUriLoader;

import java.io.InputStream;

public interface AssetFetcherFactory extends AssetUriLoader.AssetFetcherFactory<InputStream> {
}
