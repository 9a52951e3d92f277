package biz.cyrarex.wifi.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.CommentBean;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * 应用详情评论列表：昵称、时间、机型、内容、星级
 */
public class CommentAdapter extends MyBaseAdapter {
	private final Context context;
	private final List<CommentBean> list;

	public CommentAdapter(Context context, List<CommentBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.listitem_comment, null);
			holder = new CommentHolder();
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (CommentHolder) convertView.getTag();
		}
		CommentBean bean = list.get(position);
		holder.tvNickname.setText(bean.getNickname());
		holder.tvTime.setText(bean.getCreateTime());
		holder.tvMobileType.setText(bean.getMobileType());
		holder.tvContent.setText(bean.getUserContent());
		// comStar is boxed and may be absent.
		holder.rtbStar.setRating(bean.getComStar() == null ? 0 : bean.getComStar());
		return convertView;
	}

	static class CommentHolder {
		@ViewInject(R.id.tv_comment_nickname)
		TextView tvNickname;
		@ViewInject(R.id.tv_comment_time)
		TextView tvTime;
		@ViewInject(R.id.tv_comment_mobile_type)
		TextView tvMobileType;
		@ViewInject(R.id.tv_comment_content)
		TextView tvContent;
		@ViewInject(R.id.rtb_comment_star)
		RatingBar rtbStar;
	}
}
