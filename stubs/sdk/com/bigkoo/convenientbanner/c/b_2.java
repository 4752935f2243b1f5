/* Stand-in for the ConvenientBanner library's page click listener, under the short name the app implements: a(position). */
package com.bigkoo.convenientbanner.c;

public interface b_2 {
    void a(int position);
}
