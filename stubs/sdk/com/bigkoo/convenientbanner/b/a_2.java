/*
 * Stand-in for the ConvenientBanner library's page-holder creator, under the short name the app
 * implements. a() returns a new com.bigkoo.convenientbanner.holder.Holder for one page.
 */
package com.bigkoo.convenientbanner.b;

public interface a_2 {
    Object a();
}
