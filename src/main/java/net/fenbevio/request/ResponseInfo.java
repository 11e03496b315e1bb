package net.fenbevio.request;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.chromium.net.UrlResponseInfo;

/** The status line and headers of one response, and the URLs that led to it. */
public final class ResponseInfo extends UrlResponseInfo {
	public final List<String> urlChain;
	public final int httpStatusCode;
	public final String httpStatusText;
	public final HeaderBlock headers;
	public final String negotiatedProtocol;

	public ResponseInfo(List<String> urlChain, int httpStatusCode, String httpStatusText, List<Map.Entry<String, String>> headers, String negotiatedProtocol) {
		this.urlChain = urlChain;
		this.httpStatusCode = httpStatusCode;
		this.httpStatusText = httpStatusText;
		// The list is wrapped as given and not copied, so later changes to it show through
		// getAsMap.
		this.headers = new HeaderBlock(headers);
		this.negotiatedProtocol = negotiatedProtocol;
	}

	@Override
	public int getHttpStatusCode() {
		return httpStatusCode;
	}

	public static final class HeaderBlock {
		private final List<Map.Entry<String, String>> entries;

		HeaderBlock(List<Map.Entry<String, String>> entries) {
			this.entries = entries;
		}

		/** Values by header name, the name compared without case; repeated headers keep their order. */
		public Map<String, List<String>> getAsMap() {
			// In a case-insensitive map, "Content-Type" and "content-type" share one list, keyed
			// by the first spelling seen. Each call builds a new map.
			Map<String, List<String>> map = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
			for (Map.Entry<String, String> entry : entries) {
				// Example: "Set-Cookie: a" followed by "set-cookie: b" gives one key whose list is
				// [a, b].
				map.computeIfAbsent(entry.getKey(), k -> new ArrayList<>()).add(entry.getValue());
			}
			return map;
		}
	}
}
