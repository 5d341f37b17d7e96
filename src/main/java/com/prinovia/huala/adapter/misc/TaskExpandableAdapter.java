/*
 * Shows task sections as expandable groups with their tasks as children. A tap on a task leads to
 * a hint dialog, an invite-code dialog, a listener callback or a web page. Each group's
 * getCoverUrl value acts as the section type ("novice", "everyday", "share", "invite"), and each
 * task's getType picks the action within a section. getGroupView and getChildView read the shared
 * groups list by position, and the child click handler reads it again at click time. The submitted
 * invite code and the daily share-income action go to the host through the TaskActionListener
 * given to setListener.
 */
package com.prinovia.huala.adapter.misc;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.prinovia.huala.R;
import com.prinovia.huala.activities.webview.WvForUrlActivity;
import com.prinovia.huala.adapter.bean.SectionData;
import com.prinovia.huala.adapter.bean.SectionItem;
import com.prinovia.huala.utils.DialogUtils2;

import java.util.List;

/**
 * 任务的ExpandableListView adapter
 * **/
public class TaskExpandableAdapter extends BaseExpandableListAdapter {
	private Context context;
	// 组数据
	private List<SectionData> groups;
	TaskActionListener listener;

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getChildAt(groupPosition, childPosition);
	}

	@Override
	public Object getGroup(int groupPosition) {
		return getGroupAt(groupPosition);
	}

	public TaskExpandableAdapter(Context context, List<SectionData> groups) {
		this.groups = groups;
		this.context = context;
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Each SectionData needs a non-null item list, possibly empty, or this call throws
		// NullPointerException.
		return groups.get(groupPosition).getItems().size();
	}

	public SectionData getGroupAt(int groupPosition) {
		return groups.get(groupPosition);
	}

	public SectionItem getChildAt(int groupPosition, int childPosition) {
		return groups.get(groupPosition).getItems().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids restart at 0 in each group.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder holder = null;
		if (convertView == null) {
			holder = new GroupViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.task_item, parent, false);
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.description = (TextView) convertView
					.findViewById(R.id.tv_taskDescr);
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);

			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		SectionData item = groups.get(groupPosition);
		holder.title.setText(item.getSubtitle());
		String type=item.getCoverUrl();
		// Only novice sections get the indicator drawable on the description. Its selected state
		// is true while the group is collapsed and false while expanded, so a selector can show
		// the two states. The else branch clears the drawable so a recycled row from a novice
		// group doesn't keep it.
		if ("novice".equals(type)) {
			Drawable drawable = context.getResources().getDrawable(
					R.drawable.select_up_down);
			holder.description.setCompoundDrawablesWithIntrinsicBounds(null, null,
					drawable, null);
					if (isExpanded) {
						holder.description.setSelected(false);
					} else {
						holder.description.setSelected(true);
					}
		} else {
			holder.description.setCompoundDrawablesWithIntrinsicBounds(null, null,
					null, null);
		}
		String descrp=item.getDesc();
		// The literal string "null" is treated the same as an empty description.
		if ("null".equals(descrp)||TextUtils.isEmpty(descrp)) {
			holder.description.setText("");
		} else {
			holder.description.setText(item.getDesc());
		}
			
		// Exceptions from starting the load, such as Picasso rejecting an empty path, are
		// swallowed so the row still renders its text.
		try {
			Picasso.with(context).load(item.getUrl()).into(holder.icon);
		} catch (Exception e) {
		}
		
		
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		ChildViewHolder holder = null;
		if (convertView == null) {
			holder = new ChildViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.task_item2, parent, false);
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.description = (TextView) convertView
					.findViewById(R.id.tv_descrp);
			holder.result = (TextView) convertView
					.findViewById(R.id.tv_result);
			holder.container = (RelativeLayout) convertView.findViewById(R.id.rl);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}
		SectionItem item = groups.get(groupPosition).getItems().get(childPosition);
		holder.title.setText(item.getTitle());
		holder.description.setText(item.getDescription());
		holder.result.setText(item.getReward());
		String state=item.getState();
		// Only state "1" marks the reward as selected; any other value, including null, clears it,
		// which also resets recycled rows.
		if ("1".equals(state)) {
			holder.result.setSelected(true);
		} else {
			holder.result.setSelected(false);
		}
		holder.container.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Section and task are looked up again by the captured positions, so the click
				// acts on whatever the list holds at those positions when tapped.
				SectionData section=groups.get(groupPosition);
				String sectionType=section.getCoverUrl();
				SectionItem task=section.getItems().get(childPosition);
				String type=task.getType();//获取任务的类型
				// k stays -1 for any novice type not listed below, so no case in the next switch
				// matches and only the URL check at the end runs.
				int k=-1;
				// A switch on a String throws NullPointerException when the value is null, so both
				// the section type and the task type must be set.
				switch (sectionType) {
				case "novice":
					String descrp="";
					//点击新手任务
					switch (type) {
					case "invite_code":
						k=0;
						break;
					case "bind_wx":
						k=1;
						break;
					case "share_app":
						k=2;
						break;
					case "first_shoping":
						k=3;
						break;
					case "first_received_goods":
						k=4;
						break;
					case "read_help":
						k=5;
						break;
					case "message_push":
						k=6;
						break;
					}
					String state=task.getState();
					// Cases 1 and 2 do nothing here. Case 0 opens the invite dialog only while the
					// task's state is "0". Cases 3 to 6 set a hint that the check below shows in
					// an OK dialog.
					switch (k) {
					case 0:
						if ("0".equals(state)) {
							//填写邀请码
							showInviteDialog(context,task.getReward());
						}
						    break;
					case 1:
						//绑定微信
						    break;
					case 2:
						//分享app给好友
						    break;
					case 3:
						//第一次下单
						descrp="请前往商品列表页，通过星河APP完成第一次有效下单";
						    break;
					case 4:
						//第一次收货
						descrp="请完成通过星河APP所下订单的确认收货";
						    break;
					case 5:
						//查看条款
						descrp="请前往'帮助中心' 认真阅读 '关于新手问题'，以便能对星河APP有进一步的了解";
						    break;
					case 6:
						//查看消息
						descrp="请务必关注星河每日推送的热销商品";
						    break;

					}
					if (!TextUtils.isEmpty(descrp)) {
						DialogUtils2.showOkDialog(context, descrp, null);
					}
					break;
				case "everyday":
					switch (type) {
					case "share_income":
					// Only a share_income task in state "0" reaches the listener.
					if ("0".equals(task.getState())) {
						if (listener!=null) {
							listener.onShareIncome();
						}
					}
						    break;
					}
					break;
				case "share":
					DialogUtils2.showOkDialog(context,"请把该应用内的商品分享给身边的朋友，每次可获得不同的金币奖励", null);
					break;
				case "invite":
					DialogUtils2.showOkDialog(context,
							"通过您邀请注册的用户每日完成签到任务即可获取相应的金币奖励", null);
					break;
				}
				
				// This check runs after the section handling, so a task with a URL opens the web
				// page in addition to any dialog. An empty URL or the string "null" skips it.
				final String url=task.getUrl();
				if (!TextUtils.isEmpty(url)&&!"null".equals(url)) {
					Intent i = new Intent(context, WvForUrlActivity.class);
					i.putExtra("url", url);
					context.startActivity(i);
				}
			}
		});
	
		return convertView;
	}

	static class GroupViewHolder {
		TextView title;
		TextView description;
		ImageView icon;
	}

	static class ChildViewHolder {
		TextView title;
		TextView description;
		TextView result;
		RelativeLayout container;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning false keeps the list's own child-click callbacks from firing; taps are handled
		// by the container listener set in getChildView.
		return false;
	}
    /***
     * 显示输入邀请码的对话框
     * @param reward 奖励的金币
     * ***/
	private void showInviteDialog(final Context context,String reward) {
		// The dialog is shown before its window content is set. AlertDialog builds its own layout
		// when first shown, so setting invite_dialog afterwards keeps that layout from replacing
		// it.
		final AlertDialog dialog=new AlertDialog.Builder(context).create();
		dialog.show();
		dialog.setCancelable(true);
		final Window window = dialog.getWindow();
		// A color of 0 is fully transparent, so only the custom layout's own background shows.
		window.setBackgroundDrawable(new ColorDrawable(0));
		window.setWindowAnimations(R.style.PopubOutInAnimation);
		window.setContentView(R.layout.invite_dialog);
		final EditText inviteCode=(EditText) window.findViewById(R.id.et_inviteCode);
		TextView tip=(TextView) window.findViewById(R.id.tv_tip);
		
		tip.setText("填入邀请码可获得"+reward+"\n金币可兑换现金");
		ImageView submit=(ImageView) window.findViewById(R.id.iv_ok);
		submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String code=inviteCode.getText().toString().trim();
				// The input is trimmed first, so a code made only of spaces counts as empty and
				// gets the toast.
				if (TextUtils.isEmpty(code)) {
					Toast.makeText(context, "请先输入邀请码！", Toast.LENGTH_SHORT).show();
					
				} else {
					// The dialog is dismissed only after a listener has received the code; with no
					// listener set, it stays open.
					if (listener!=null) {
						listener.onInviteCodeSubmitted(code);
						dialog.dismiss();
					}
				}
			}
		});
		// 让对话框中的输入框可以弹出软键盘
		dialog.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
	}

	/**
	 * Must be called for the invite-code and share-income actions to reach the host.
	 */
	public void setListener(TaskActionListener listener) {
		this.listener = listener;
	}
	
	public interface TaskActionListener{
		//提交邀请码
		void onInviteCodeSubmitted(String code);
		//分享收益
		void onShareIncome();
	}
	

}
