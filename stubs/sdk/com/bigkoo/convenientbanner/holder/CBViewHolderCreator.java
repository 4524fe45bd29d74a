// Stand-in for ConvenientBanner 2.0 (not served by any registry): makes the holder of each page.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
