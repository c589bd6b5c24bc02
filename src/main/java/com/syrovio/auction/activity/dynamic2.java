/*
 * Lets the user publish a post that arrives in the intent as "dongtai", after linking up to three
 * items chosen in three other screens. Each picked item comes back through onActivityResult and is
 * added to the shared list shown by the grid adapter. While drawing, the adapter copies each
 * item's worksId into dTai's commodity fields by position. The title button's donext then reads
 * those fields for as many items as the list holds. It posts the form, and on code "200" it
 * updates the stored photo total, opens FenXiang and closes this screen.
 */
package com.syrovio.auction.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrovio.auction.MainApplication;
import com.syrovio.auction.R;
import com.syrovio.auction.base.BaseHideRightButtonActivity;
import com.syrovio.auction.entity.DongTai;
import com.syrovio.auction.entity.GuanLian;
import com.syrovio.auction.util.SharedPreferencesUtil;
import com.syrovio.auction.util.ToastUtils;
import com.syrovio.auction.util.UserUtil;
import com.syrovio.auction.util.http.Http;
import com.syrovio.auction.util.http.Params;
import com.syrovio.auction.util.http.Response;
import com.syrovio.auction.util.image.cache.ImageCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class dynamic2 extends BaseHideRightButtonActivity {
	private GridView gv;
	private LinearLayout line_showguanlian, line_guanlian, showing;
	private ImageView icon;
	private TextView goumai, xihuan, shoucang;
	/**
	 * Linked items, at most three because onClick stops new picks at that size; positions 0 to 2
	 * match commodity1 to commodity3.
	 */
	private List<GuanLian> list = new ArrayList<GuanLian>();
	private Gv_Adapter ga;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	/**
	 * Post draft; the adapter writes commodity ids into it, and donext reads every field from it,
	 * so the "dongtai" extra must be present.
	 */
	private DongTai dTai;
	/**
	 * Photo count for this post: pics1 and each extra photo sent. It is added to the stored
	 * "tupian_about" total only after the server answers code "200".
	 */
	private int tupiannum=1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dynamic2);
		initCenterTextView("晒吧发布");
		dTai = (DongTai) getIntent().getSerializableExtra("dongtai");
		imageLoader = ImageLoader.getInstance();
		MainApplication app = (MainApplication) getApplicationContext();
		app.setActivity(this);
		// The title's right-hand text acts as the publish button and goes straight to donext.
		tv_title_no_sosuo.setVisibility(View.VISIBLE);
		tv_title_no_sosuo.setClickable(true);
		tv_title_no_sosuo.setText("发布");
		tv_title_no_sosuo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				donext();

			}
		});

		initView();
		initData();
	}

	/**
	 * Required fields are pics1, headLine, content1, worksId and memberId. Text fields are sent
	 * only when non-empty, and photos 2 to 4 only when non-null, as pics2 to pics4.
	 */
	protected void donext() {
		Params params = new Params();
		// Reset on each tap, so repeated publishing does not pile up. For example, pics1 plus
		// photo1 and photo3 gives 3.
		tupiannum=1;
		try {
			params.put("pics1", dTai.getPhoto());
			System.out.println(dTai.getPhoto().length());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// The main photo is required, so nothing is sent without it.
			ToastUtils.showToast("发布失败");
			return;
		}
		params.put("headLine", dTai.getHeadLine());
		params.put("content1", dTai.getContent1());
		if (!TextUtils.isEmpty(dTai.getHeader())) {
			params.put("header", dTai.getHeader());
		}
		if (!TextUtils.isEmpty(dTai.getSubHeadLine())) {
			params.put("subHeadLine", dTai.getSubHeadLine());
		}
		if (!TextUtils.isEmpty(dTai.getLabel())) {

			params.put("label", dTai.getLabel());
		}
		if (!TextUtils.isEmpty(dTai.getContent2())) {

			params.put("content2", dTai.getContent2());
		}
		if (!TextUtils.isEmpty(dTai.getContent3())) {

			params.put("content3", dTai.getContent3());
		}

		if (dTai.getPhoto1() != null) {
			try {
				tupiannum++;
				params.put("pics2", dTai.getPhoto1());
				System.out.println(dTai.getPhoto1().length());
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		if (dTai.getPhoto2() != null) {
			try {
				tupiannum++;
				params.put("pics3", dTai.getPhoto2());
				System.out.println(dTai.getPhoto2().length());
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		if (dTai.getPhoto3() != null) {
			try {
				tupiannum++;
				params.put("pics4", dTai.getPhoto3());
				System.out.println(dTai.getPhoto3().length());
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		// The values come from dTai, not from the list, so they are only current after the grid
		// has drawn. With two items, i=0 sends commodity1 and i=1 sends commodity2.
		for (int i = 0; i < list.size(); i++) {
			if (i == 0) {
				params.put("commodity1", dTai.getCommodity1());
			} else if (i == 1) {
				params.put("commodity2", dTai.getCommodity2());
			} else {
				params.put("commodity3", dTai.getCommodity3());
			}
		}
		params.put("worksId", dTai.getWorksId());
		params.put("memberId", UserUtil.getUserId());
		// pd comes from the base activity. Only a "200" code acts here; any other answer leaves
		// the screen as it was.
		Http.post("http://auction.example/mobile/addDynamic.action",
				params, new Response(pd) {

					@Override
					public void handleResult(JSONObject json) {
						if ("200".equals(json.optString("code"))) {
							// Adds this post's photos to the stored total. For example, a stored 5
							// plus a tupiannum of 3 saves 8.
							SharedPreferencesUtil.put("tupian_about", SharedPreferencesUtil.getInt("tupian_about", 0)+tupiannum);
							ToastUtils.showToast("发布成功");
							// The server's "pics" value is passed to the share screen as "img",
							// together with the first content text.
							String imgString = json.optString("pics");
							Intent intent = new Intent(mContext, FenXiang.class);
							intent.putExtra("img", imgString);
							intent.putExtra("content", dTai.getContent1());
							startActivity(intent);
							finish();
						}
					}
				});
	}

	/**
	 * The grid is bound to the shared list, which starts empty, so it shows nothing until a pick
	 * returns.
	 */
	private void initData() {
		ga = new Gv_Adapter();
		gv.setAdapter(ga);

	}

	private void initView() {
		gv = (GridView) findViewById(R.id.gv);
		line_showguanlian = (LinearLayout) findViewById(R.id.line_showguanlian);
		line_guanlian = (LinearLayout) findViewById(R.id.line_guanlian);
		showing = (LinearLayout) findViewById(R.id.showing);
		icon = (ImageView) findViewById(R.id.icon);
		goumai = (TextView) findViewById(R.id.goumai);
		xihuan = (TextView) findViewById(R.id.xihuan);
		shoucang = (TextView) findViewById(R.id.shoucang);

		// All four views route to this activity's onClick. line_showguanlian has no case there, so
		// apart from the base class it only reaches the three-item check.
		line_showguanlian.setOnClickListener(this);
		goumai.setOnClickListener(this);
		xihuan.setOnClickListener(this);
		shoucang.setOnClickListener(this);
	}

	/**
	 * The base class handles its own views first. Once three items are linked, any of these views
	 * shows the limit toast and no picker opens.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (list.size() == 3) {
			ToastUtils.showToast("最多关联三个商品");
		} else {
			switch (v.getId()) {
			case R.id.goumai:// 我买过的
				dogoumai();
				break;
			case R.id.xihuan:// 我喜欢的
				doxihuan();
				break;
			case R.id.shoucang:// 我的收藏
				doshoucang();
				break;
			}
		}

	}

	/**
	 * requestCode is not checked. Any non-null data adds one entry; result codes 2, 3 and 4 fill
	 * in the id (0 if absent) and the image path, and other codes add an entry with neither set.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			// The linked area becomes visible with the first item, and the delete handler hides it
			// again when the list empties.
			line_guanlian.setVisibility(View.VISIBLE);
			GuanLian glGuanLian = new GuanLian();

			switch (resultCode) {
			case 2:
				glGuanLian.setWorksId(data.getIntExtra("id", 0));
				glGuanLian.setWorksPicPath(data.getStringExtra("img"));
				break;
			case 3:
				glGuanLian.setWorksId(data.getIntExtra("id", 0));
				glGuanLian.setWorksPicPath(data.getStringExtra("img"));
				break;
			case 4:
				glGuanLian.setWorksId(data.getIntExtra("id", 0));
				glGuanLian.setWorksPicPath(data.getStringExtra("img"));
				break;

			}
			list.add(glGuanLian);
			ga.notifyDataSetChanged();

		}
	}

	// 我买过的
	private void dogoumai() {
		// Each of the three pickers is opened with request code 2 and the "isfromdynamic" flag,
		// and its pick comes back through onActivityResult.
		Intent in = new Intent(mContext, List_mybuy.class);
		in.putExtra("isfromdynamic", true);
		startActivityForResult(in, 2);
	}

	// 我喜欢的
	private void doxihuan() {
		Intent in = new Intent(mContext, PeoPleliuranjiru.class);
		in.putExtra("isfromdynamic", true);
		startActivityForResult(in, 2);

	}

	// 我的收藏
	private void doshoucang() {
		Intent in = new Intent(mContext, WoDeShouCang.class);
		in.putExtra("isfromdynamic", true);
		startActivityForResult(in, 2);
	}

	/**
	 * One cell per linked item, each with a thumbnail and a delete button. getItem and getItemId
	 * return fixed values, so callers must not depend on them.
	 */
	class Gv_Adapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A new view is inflated on every call and convertView is ignored, so each cell is
			// rebuilt from the list.
			View view = View.inflate(mContext, R.layout.guailian_gv, null);
			ImageView img = (ImageView) view.findViewById(R.id.img);
			ImageView delect = (ImageView) view.findViewById(R.id.delect);
			ImageCache.setImageBitmap(mContext, img,list.get(position).getWorksPicPath(), R.drawable.default_image_bg_1);
			// Example: after deleting the first of three items, the other two redraw at positions
			// 0 and 1 and overwrite commodity1 and commodity2. commodity3 keeps its old value, but
			// donext only sends it when the list holds three items.
			switch (position) {// 0 1 2
			case 0:
				dTai.setCommodity1(list.get(position).getWorksId());

				break;

			case 1:
				dTai.setCommodity2(list.get(position).getWorksId());

				break;
			case 2:
				dTai.setCommodity3(list.get(position).getWorksId());

			}
			delect.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The captured position is the one the cell was drawn at; notifyDataSetChanged
					// redraws every cell, so the remaining positions are renumbered.
					list.remove(position);
					ga.notifyDataSetChanged();
					if (list.size() == 0) {
						line_guanlian.setVisibility(View.GONE);
					}
				}
			});

			return view;
		}

	}

}
