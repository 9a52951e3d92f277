/*
 * Holds the views of an app's rating summary, bound to layout ids through xUtils ViewInject.
 * fillData copies one CommentStarBean into them: the average score as text and stars, the total
 * number of raters, and one bar plus count for each star level from five down to one. The injected
 * fields must be filled before fillData is called.
 */
package biz.cyrarex.wifi.ui.utils;

import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.CommentStarBean;

import com.lidroid.xutils.view.annotation.ViewInject;

public class AppDetailsCommentHeadHolder {
	@ViewInject(R.id.txt_app_grade)
	//平均评分
	private TextView txtGrade;
	
	@ViewInject(R.id.rtb_app_grade)
	//平均评分星级
	private RatingBar rtbAppGrade;
	
	@ViewInject(R.id.tv_join_count)
	//参与评价人数
	private TextView tvJoinCount;
	
	@ViewInject(R.id.pb_grade_type_five)
	private ProgressBar prbGradeTypeFive;
	
	@ViewInject(R.id.tv_count_five)
	private TextView tvCountFive;
	
	@ViewInject(R.id.pb_grade_type_four)
	private ProgressBar prbGradeTypeFour;
	
	@ViewInject(R.id.tv_count_four)
	private TextView tvCountFour;
	
	@ViewInject(R.id.pb_grade_type_three)
	private ProgressBar prbGradeTypeThree;
	
	@ViewInject(R.id.tv_count_three)
	private TextView tvCountThree;
	
	@ViewInject(R.id.pb_grade_type_two)
	private ProgressBar prbGradeTypeTwo;
	
	@ViewInject(R.id.tv_count_two)
	private TextView tvCountTwo;
	
	@ViewInject(R.id.pb_grade_type_one)
	private ProgressBar prbGradeTypeOne;
	
	@ViewInject(R.id.tv_count_one)
	private TextView tvCountOne;
	
	public void fillData(CommentStarBean bean){
		txtGrade.setText(bean.getAverScore()+"");
		
		// With no average score, the rating bar shows a full 5 stars.
		if(bean.getAverScore()!=null){
			rtbAppGrade.setRating(bean.getAverScore()/1.0f);			
		}else{
			rtbAppGrade.setRating(5);
		}
		// The appended character marks the count as a number of people.
		tvJoinCount.setText(bean.getCountStar()+"人");
		getShowProgress(prbGradeTypeFive,tvCountFive,bean.getCountStar(),bean.getStar5());
		getShowProgress(prbGradeTypeFour,tvCountFour,bean.getCountStar(),bean.getStar4());
		getShowProgress(prbGradeTypeThree,tvCountThree,bean.getCountStar(),bean.getStar3());
		getShowProgress(prbGradeTypeTwo,tvCountTwo,bean.getCountStar(),bean.getStar2());
		getShowProgress(prbGradeTypeOne,tvCountOne,bean.getCountStar(),bean.getStar1());
	}
	/**
	 * 设置进度
	 */
	private void getShowProgress(ProgressBar proBar ,TextView  tv , int maxPro ,int progress){
		// Max is set before progress because ProgressBar clamps progress to the current max. Each
		// bar shows its star count out of all raters, so 10 of 40 fills a quarter of the bar.
		proBar.setMax(maxPro);
		proBar.setProgress(progress);
		tv.setText(progress +"");
	}
}
