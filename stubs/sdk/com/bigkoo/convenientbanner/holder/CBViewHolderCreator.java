/*
 * Stand-in for the ConvenientBanner library's page-holder creator, which the app implements.
 * createHolder() returns a new com.bigkoo.convenientbanner.holder.Holder for one page.
 */
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator {
    Object createHolder();
}
