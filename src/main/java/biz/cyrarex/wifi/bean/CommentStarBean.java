package biz.cyrarex.wifi.bean;

/**
 * The rating summary of an app: average score, number of ratings and the count for each star.
 */
public class CommentStarBean {

	/**
	 * Key of the summary in the first page of comments.
	 */
	public static String label = "commentStar";

	private Float averScore;
	private int countStar;
	private int star1;
	private int star2;
	private int star3;
	private int star4;
	private int star5;

	public Float getAverScore() {
		return averScore;
	}

	public void setAverScore(Float averScore) {
		this.averScore = averScore;
	}

	public int getCountStar() {
		return countStar;
	}

	public void setCountStar(int countStar) {
		this.countStar = countStar;
	}

	public int getStar1() {
		return star1;
	}

	public void setStar1(int star1) {
		this.star1 = star1;
	}

	public int getStar2() {
		return star2;
	}

	public void setStar2(int star2) {
		this.star2 = star2;
	}

	public int getStar3() {
		return star3;
	}

	public void setStar3(int star3) {
		this.star3 = star3;
	}

	public int getStar4() {
		return star4;
	}

	public void setStar4(int star4) {
		this.star4 = star4;
	}

	public int getStar5() {
		return star5;
	}

	public void setStar5(int star5) {
		this.star5 = star5;
	}
}
