/*
 * Groups the data behind one app or game detail view: a single product record plus a list of its
 * screenshots and a list of recommended apps. Every field starts non-null, with an empty product
 * and two empty lists, so callers can add to the lists without a setup step. The setters replace
 * each of them whole.
 */
package biz.cyrarex.wifi.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 詳情Entity，包括三個集合
 * ProductEntity是應用/遊戲詳情的entity
 * ScreenshotEntity，應用/遊戲截圖集合
 * RecommendEntity，詳情推薦集合
 */
public class ScreenshotListEntity
{
	private ProductEntity productEntities = new ProductEntity();
	private List<ScreenshotEntity> screenshotEntities = new ArrayList<ScreenshotEntity>();
	private List<RecommendEntity> recommendEntities = new ArrayList<RecommendEntity>();

	public ProductEntity getProductEntities()
	{
		return productEntities;
	}
	
	public List<RecommendEntity> getRecommendEntities()
	{
		return recommendEntities;
	}
	
	public List<ScreenshotEntity> getScreenshotEntities()
	{
		return screenshotEntities;
	}
	
	public void setProductEntities(ProductEntity productEntities)
	{
		this.productEntities = productEntities;
	}
	
	public void setRecommendEntities(List<RecommendEntity> recommendEntities)
	{
		this.recommendEntities = recommendEntities;
	}
	
	public void setScreenshotEntities(List<ScreenshotEntity> screenshotEntities)
	{
		this.screenshotEntities = screenshotEntities;
	}
}
