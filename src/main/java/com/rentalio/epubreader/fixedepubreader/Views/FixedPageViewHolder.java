package com.rentalio.epubreader.fixedepubreader.Views;

/** Made by PagePagerAdapter when it is created; the code gives it no members. */
public class FixedPageViewHolder {
}
