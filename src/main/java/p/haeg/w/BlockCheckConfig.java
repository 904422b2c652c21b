/*
 * Block rules from the settings (hosts, creative ids and HTML fragments), with host and HTML
 * matching.
 */
package p.haeg.w;

import android.net.Uri;

import java.util.Collection;

public class BlockCheckConfig {
    public final Collection<String> hosts;
    public final Collection<String> creativeIds;
    public final Collection<String> htmlFragments;

    public BlockCheckConfig(Collection<String> hosts, Collection<String> creativeIds, Collection<String> htmlFragments) {
        this.hosts = hosts;
        this.creativeIds = creativeIds;
        this.htmlFragments = htmlFragments;
    }

    public boolean isBlockedUrl(String url) {
        // Matches a host equal to a rule or any subdomain of it: rule b.c matches b.c and a.b.c
        // but not xb.c; a URL without a host, such as a relative path, never matches.
        String host = Uri.parse(url).getHost();
        return host != null && hosts.stream().anyMatch(blocked -> host.equals(blocked) || host.endsWith("." + blocked));
    }

    public String findBlockedHtml(String html) {
        // Returns the first fragment, in list order, that the HTML contains, or null.
        return htmlFragments.stream().filter(html::contains).findFirst().orElse(null);
    }
}
