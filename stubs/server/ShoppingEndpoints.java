/*
 * Stand-in for the app's backend server (the real one can't be had): the endpoints of the
 * shopping pages (products, categories, outfits, subjects, group buys, search, pay).
 */
package server;

public class ShoppingEndpoints implements Endpoints {

	@Override
	public void register(Routes routes, final Store store) {
		// categories, search, product lists, product detail, same-style and compare pages
		new ShopEndpoints().register(routes, store);
	}
}
