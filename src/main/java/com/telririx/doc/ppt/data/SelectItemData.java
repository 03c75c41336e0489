/*
 * Carries one selectable list entry: a numeric type and adapter type, plus slots for an album, its
 * products, a theme, product data and a product, and a load flag. Callers fill only the slots
 * their entry needs, and the rest stay null.
 */
package com.telririx.doc.ppt.data;

import com.telririx.bklib.bean.BannerDataBean;
import com.telririx.bklib.bean.BannerItemBean;
import com.telririx.bklib.bean.ProductDataBean;

public class SelectItemData {

    private int type;
    /**
     * Starts at 0, so an entry whose caller never sets it reports adapter type 0.
     */
    private int adapterType = 0;
    private BannerDataBean album;
    private BannerItemBean albumProducts;
    /**
     * Boxed Boolean that starts as false. setLoad accepts null, and after that getLoad returns
     * null rather than false.
     */
    private Boolean isLoad = false;
    private BannerDataBean theme;
    private ProductDataBean productData;
    private SelectItemProductData product;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getAdapterType() {
        return adapterType;
    }

    public void setAdapterType(int adapterType) {
        this.adapterType = adapterType;
    }

    public BannerDataBean getTheme() {
        return theme;
    }

    public void setTheme(BannerDataBean theme) {
        this.theme = theme;
    }

    public ProductDataBean getProductData() {
        return productData;
    }

    public void setProductData(ProductDataBean productData) {
        this.productData = productData;
    }

    public BannerDataBean getAlbum() {
        return album;
    }

    public void setAlbum(BannerDataBean album) {
        this.album = album;
    }

    public BannerItemBean getAlbumProducts() {
        return albumProducts;
    }

    public void setAlbumProducts(BannerItemBean albumProducts) {
        this.albumProducts = albumProducts;
    }

    public Boolean getLoad() {
        return isLoad;
    }

    public void setLoad(Boolean load) {
        isLoad = load;
    }

    public SelectItemProductData getProduct() {
        return product;
    }

    public void setProduct(SelectItemProductData product) {
        this.product = product;
    }
}
