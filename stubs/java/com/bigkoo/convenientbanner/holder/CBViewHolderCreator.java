// Stand-in for the ConvenientBanner holder factory: gives a new Holder for every banner page.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<H> {

    H createHolder();
}
