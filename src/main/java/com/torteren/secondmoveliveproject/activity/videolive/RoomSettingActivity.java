/*
 * Shows and edits one room's settings on a single screen: the title, password, cover, background
 * image, category, gift effects and entry notice, with links to the screens for administrators,
 * banned management, the blacklist and RoomSetingGGActivity. initView binds two grids and sends
 * three independent requests (background list, room detail, categories) whose answers can arrive
 * in any order, so the chosen background is matched in both the list handler and the detail
 * handler. The room detail is cached in roomInfo and passwordEnabled. The toggle handlers read
 * that cache to decide what to send, and they change it only after the server answers with code 0.
 * Background and gift-effect changes are also posted on EventBus as room chat messages. Both image
 * pickers share request code 1901, and pickTarget tells onActivityResult which upload to run.
 */
package com.torteren.secondmoveliveproject.activity.videolive;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.activity.VideoLiveRoomAudienceActivity;
import com.torteren.secondmoveliveproject.activity.VideoLiveRoomMasterActivity;
import com.torteren.secondmoveliveproject.activity.VoiceRoomMasterActivity;
import com.torteren.secondmoveliveproject.activity.VoiceRoomNewAudienceActivity;
import com.torteren.secondmoveliveproject.base.BaseActivity;
import com.torteren.secondmoveliveproject.base.BaseRecyclerAdapter;
import com.torteren.secondmoveliveproject.base.BaseViewHolder;
import com.torteren.secondmoveliveproject.bean.RoomBJDataBean;
import com.torteren.secondmoveliveproject.bean.RoomBJUpLoadBean;
import com.torteren.secondmoveliveproject.bean.RoomMessageDataBean;
import com.torteren.secondmoveliveproject.bean.RoomTypeDataBean;
import com.torteren.secondmoveliveproject.bean.VoiceRoomDataBean;
import com.torteren.secondmoveliveproject.utils.GlideEngine;
import com.torteren.secondmoveliveproject.utils.ImageLoader2;
import com.torteren.secondmoveliveproject.utils.RoundedCornerTransform;
import com.torteren.secondmoveliveproject.utils.ToastUtils;
import com.torteren.secondmoveliveproject.view.Round10ImageView;
import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.api.BaseConstants;
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.tencent.RxRetrofitHttp.body.ProgressResponseCallBack;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.RxRetrofitHttp.model.HttpParams;
import com.tencent.RxRetrofitHttp.shardpreferences.SharedPreferencesUtils;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 房间设置
 */
public class RoomSettingActivity extends BaseActivity {

    @BindView(R.id.et_room_tilte)
    EditText et_room_tilte;
    @BindView(R.id.et_room_Pass)
    EditText et_room_Pass;
    @BindView(R.id.recy_room_type)
    RecyclerView recy_room_type;
    @BindView(R.id.recyViewImage)
    RecyclerView recyViewImage;
    @BindView(R.id.iv_switch_Passview)
    ImageView iv_switch_Passview;
    @BindView(R.id.iv_switch_JFview)
    ImageView iv_switch_JFview;
    @BindView(R.id.iv_switch_LWview)
    ImageView iv_switch_LWview;
    /**
     * Hidden when the room detail reports xingzhi 1 and shown for any other value; nothing else in
     * this class changes its visibility.
     */
    @BindView(R.id.ll_room_bianqian)
    LinearLayout ll_room_bianqian;

    /**
     * Shows the cover. It first loads the server's roomimg with rounded corners, and after a cover
     * is picked it shows the local file straight away.
     */
    @BindView(R.id.iv_fengmian)
    ImageView iv_fengmian;
    /**
     * Right button of the title bar, made visible in initData; tapping it saves the edited room
     * title through rl_right.
     */
    @BindView(R.id.rl_right)
    RelativeLayout rl_right;
    @BindView(com.wenns.swsx.R.id.rl_back)
    RelativeLayout rl_back;
    @BindView(com.wenns.swsx.R.id.tv_title)
    TextView tv_title;
    /**
     * Taken from the launching intent. navigateBack compares it with four exact strings to choose
     * which room screen to reopen; a null or unmatched value just finishes.
     */
    private String identity;
    /**
     * Room id from the intent, sent as text in nearly every request and passed on to the screens
     * opened from here. If the extra is absent this is null, and the "" + userRoomId concatenation
     * turns it into the four letters null.
     */
    String userRoomId;
    @Override
    public int getLayoutId() {
        return R.layout.activity_room_setting;
    }
    /**
     * Only reads the two extras and sets up the title bar; all loading of views and data happens
     * in initView.
     */
    @Override
    public void initData() {
        tv_title.setText("房间设置");
        rl_back.setVisibility(View.VISIBLE);
        // Read once here, so a later change to the intent does not alter where back leads.
        identity = getIntent().getStringExtra("identity");
        userRoomId = getIntent().getStringExtra("userRoomId");
        rl_right.setVisibility(View.VISIBLE);
    }
    /**
     * The title bar's back button takes the same route as the hardware back key, so both reopen
     * the matching room screen.
     */
    @OnClick(R.id.rl_back)
    public  void rl_back(){
        navigateBack();
    }
    /**
     * Adapter over roomTypes; its highlight follows selectedTypePos, and a tap on an item goes
     * through setVoiceRoomType.
     */
    BaseRecyclerAdapter roomTypeAdapter;

    /**
     * Only roomrole 1 may open the administrator list, while roomrole 2 is allowed into banned
     * management but not here. A null getData() counts as no permission and shows the same toast.
     */
    @OnClick(R.id.ll_Guanliyuan)
    public void ll_Guanliyuan() {
        if(roomInfo.getData()!=null&&roomInfo.getData().getRoomrole()==1){
            startActivity(new Intent(this, RoomAdministratorListActivity.class).putExtra("userRoomId",""+userRoomId));
        }else {
            com.blankj.utilcode.util.ToastUtils.showLong("暂无权限！");
        }


    }

    /**
     * Allowed for roomrole 1 or 2. Any other role, or a null getData() before the room detail has
     * arrived, only shows the no-permission toast.
     */
    @OnClick(R.id.ll_jinyanGuanli)
    public void ll_jinyanGuanli() {
        if(roomInfo.getData()!=null&&(roomInfo.getData().getRoomrole()==1||roomInfo.getData().getRoomrole()==2)){
            startActivity(new Intent(this, BannedManagementActivity.class).putExtra("userRoomId",""+userRoomId));
        }else {
            com.blankj.utilcode.util.ToastUtils.showLong("暂无权限！");
        }
    }
    /**
     * Adapter over bgImages, the drawn background tiles, including the add placeholder entry when
     * one is present.
     */
    BaseRecyclerAdapter imageAdapter;
    /**
     * Builds both grids and then sends three requests that do not wait on one another: the
     * background list, the room detail and the category list. Each answer refreshes its own
     * adapter, and the background highlight is worked out by whichever of the first two arrives
     * last.
     */
    @Override
    public void initView() {
        // Categories are laid out four to a row. A tap sends the category to the server, and the
        // highlight moves only if the server accepts it.
        recy_room_type.setLayoutManager(new GridLayoutManager(this, 4));
        roomTypeAdapter = new BaseRecyclerAdapter(this, roomTypes) {
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.rect_roomtype_item;
            }
            @Override
            public void onBind(BaseViewHolder e, final int position) {
                TextView tv_typeItem = e.getTextView(R.id.tv_typeItem);
                // Item text is the category name; the list index is the adapter position, so
                // roomTypes must stay in step with the adapter.
                tv_typeItem.setText(roomTypes.get(position).getName());
                // Only the item at selectedTypePos gets the filled background and white text;
                // every other item is reset to the outline and black text, because recycled views
                // keep their earlier styling.
                if (selectedTypePos == position) {
                    tv_typeItem.setBackground(getResources().getDrawable(R.drawable.line_stely_15dp_bg));
                    tv_typeItem.setTextColor(getResources().getColor(R.color.white));
                } else {
                    tv_typeItem.setBackground(getResources().getDrawable(R.drawable.ling_15dp_bg));
                    tv_typeItem.setTextColor(getResources().getColor(R.color.black));
                }
                // The listener captures this bind's position; setVoiceRoomType stores it as
                // selectedTypePos once the server confirms.
                tv_typeItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setVoiceRoomType(""+roomTypes.get(position).getId(),position);
                    }
                });
            }
        };
        recy_room_type.setAdapter(roomTypeAdapter);

        // Background tiles are laid out three to a row; three is also the image count at which the
        // add placeholder is left out of the initial list.
        recyViewImage.setLayoutManager(new GridLayoutManager(this, 3));
        // Each tile is one of three kinds: the add placeholder, a removable image, or an image
        // with leixing 1 that shows no remove button.
        imageAdapter = new BaseRecyclerAdapter(this, bgImages) {
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.recy_image_beijing_layout;
            }
            @Override
            public void onBind(BaseViewHolder e, final int position) {
                Round10ImageView iv_imageSD = ( Round10ImageView) e.getView(R.id.iv_imageSD);
                RelativeLayout rl_addimage  = (RelativeLayout) e.getView(R.id.rl_addimage);
                ImageView iv_image_xuanzhong1 = e.getImageView(R.id.iv_image_xuanzhong1);
                RelativeLayout rl_itemImage = (RelativeLayout) e.getView(R.id.rl_itemImage);
                ImageView iv_remove = e.getImageView(R.id.iv_remove);
                // An entry whose url is the literal string add is the placeholder tile. Only the
                // add layout shows, with no image and no remove button.
                if(bgImages.get(position).getUrl().equals("add")){
                    iv_remove.setVisibility(View.GONE);
                    rl_addimage.setVisibility(View.VISIBLE);
                    iv_imageSD.setVisibility(View.GONE);
                }else {
                    iv_imageSD.setVisibility(View.VISIBLE);
                    iv_remove.setVisibility(View.VISIBLE);
                    rl_addimage.setVisibility(View.GONE);
                    // Images with leixing 1 hide the remove button so they cannot be deleted from
                    // this screen; any other leixing shows it.
                    if(bgImages.get(position).getLeixing()==1){
                        iv_remove.setVisibility(View.GONE);
                    }else {
                        iv_remove.setVisibility(View.VISIBLE);
                    }
                    // Remote images go through ImageLoader2; the placeholder never reaches this
                    // call because of the branch above.
                    ImageLoader2.loadImage(RoomSettingActivity.this, bgImages.get(position).getUrl(),iv_imageSD);
                }
                // Only the tile at selectedBgPos gets the framed background and the check mark.
                // Every other tile is reset, which matters because recycled views keep their
                // earlier state.
                if (selectedBgPos == position) {
                    rl_itemImage.setBackground(getResources().getDrawable(R.drawable.room_beijing_line3));
                    iv_image_xuanzhong1.setVisibility(View.VISIBLE);
                } else {
                    rl_itemImage.setBackground(getResources().getDrawable(R.drawable.ling_10dp_bg));
                    iv_image_xuanzhong1.setVisibility(View.GONE);
                }
                // The server is asked to delete by id. The list itself changes only in
                // deleteRoomBG's success callback, so the notifyDataSetChanged here only redraws
                // the list as it still is.
                iv_remove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteRoomBG(""+bgImages.get(position).getId(),position);
                        notifyDataSetChanged();
                    }
                });
                // The selection is local and immediate: selectedBgPos moves and the grid redraws
                // before setVoiceRoombg gets an answer.
                rl_itemImage.setOnClickListener(new View.OnClickListener() {//房间背景选择
                    @Override
                    public void onClick(View v) {
                        selectedBgPos = position;
                        notifyDataSetChanged();
                        //设置背景
                        setVoiceRoombg(""+bgImages.get(position).getId(),bgImages.get(position).getUrl());
                    }
                });
                // The add tile opens the picker. pickTarget 2 tells onActivityResult to upload the
                // chosen file as a background instead of a cover.
                rl_addimage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Set before the permission check, so it stays 2 even when
                        // requestPermission() returns false and no picker opens.
                        pickTarget = 2;
                        if (requestPermission()) {
                            // Single-image picker that also allows taking a photo. Request code
                            // 1901 is shared with the cover picker, so pickTarget is what tells
                            // the two results apart.
                            Matisse.from(RoomSettingActivity.this)
                                    .choose(MimeType.ofImage())
                                    .countable(true)
                                    .capture(true)
                                    .theme(R.style.Matisse_Zhihu)
                                    .captureStrategy(new com.zhihu.matisse.internal.entity.CaptureStrategy(true, BaseConstants.APP_FileProvider, "test"))
                                    .maxSelectable(1)
                                    .restrictOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                                    .thumbnailScale(0.85f)
                                    .imageEngine(new GlideEngine())
                                    .showSingleMediaType(true)
                                    .originalEnable(true)
                                    .maxOriginalSize(10)
                                    .autoHideToolbarOnSingleTap(true)
                                    .forResult(1901);
                        }

                    }
                });
            }
        };
        recyViewImage.setAdapter(imageAdapter);
        //获取房间背景图
        final HttpParams params= new HttpParams();
        // Loading indicator for the background list; the room detail request below calls
        // showLoading again.
        showLoading();
        // Background list request with no fields other than the access token and timestamp added
        // by the builder.
        EasyHttp.post(BaseNetWorkAllApi.APP_getYuyinRoomImgList)
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        hideLoading();

                    }

                    @Override
                    public void onSuccess(String response) {
                        hideLoading();
                        new StringBuilder("==").append(response).append("==");
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");
                            // Only code 0 is parsed. Other codes toast the server's msg, and a
                            // body that is not JSON or has no code is caught and printed without
                            // touching the list.
                            if (code == 0) {
                                Gson gson=new Gson();
                                List<RoomBJDataBean.DataBean> list=gson.fromJson(response,RoomBJDataBean.class).getData();

                                // The list is replaced, not appended to, so the tiles mirror the
                                // server's answer plus at most one placeholder.
                                bgImages.clear();
                                bgImages.addAll(list);
                                // The placeholder is added only when the server returns fewer than
                                // three images. Example: two images give [add, img1, img2]; three
                                // give [img1, img2, img3] with no add tile; none gives just [add].
                                if(bgImages.size()<3){
                                    RoomBJDataBean.DataBean  dataBean=new RoomBJDataBean.DataBean();
                                    dataBean.setUrl("add");
                                    bgImages.add(0,dataBean);
                                }
                                // The room detail may have come first; its background is matched here then.
                                for (int i = 0; i <bgImages.size() ; i++) {
                                    // Ids are compared with roombeiimgid; if several entries
                                    // match, the last index wins.
                                    if(roomInfo.getData()!=null&&roomInfo.getData().getRoombeiimgid()==bgImages.get(i).getId()){
                                        selectedBgPos=i;
                                    }
                                }
                                // Redraws the grid so the placeholder, the images and the matched
                                // highlight all show together.
                                imageAdapter.notifyDataSetChanged();
                            } else {
                                ToastUtils.showOnUiThread(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

        //查询房间详情
        showLoading();
        // Room detail request. Its answer becomes roomInfo, which the permission checks and the
        // three toggles read later.
        EasyHttp.post(BaseNetWorkAllApi.APP_getRoomDetail)
                .params("roomid",""+userRoomId)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        // Unlike the other loads, a failed detail request shows the error message
                        // as a toast; roomInfo stays as it was.
                        hideLoading();
                        new StringBuilder().append(e.getMessage()).append("==");
                        com.blankj.utilcode.util.ToastUtils.showShort(e.getMessage());
                    }


                    @Override
                    public void onSuccess(String response) {
                        hideLoading();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");
                            // On code 0 the whole bean replaces roomInfo, and each switch is set
                            // from its numeric state: 1 shows open, 2 shows closed, and any other
                            // value leaves the drawable unchanged.
                            if (code == 0) {
                                Gson gson = new Gson();
                                VoiceRoomDataBean roomDataBean = gson.fromJson(response, VoiceRoomDataBean.class);
                                roomInfo = roomDataBean;
                                if(roomInfo.getData().getIntoroomstate()==1){
                                    iv_switch_JFview.setImageResource(R.drawable.mine_switch_open);
                                }else if(roomInfo.getData().getIntoroomstate()==2){
                                    iv_switch_JFview.setImageResource(R.drawable.mine_switch_close);
                                }
                                // passwordEnabled is the only state copied out of roomInfo;
                                // ll_SetRoomPass and setRoomPassword read this flag instead of
                                // passstate.
                                if(roomInfo.getData().getPassstate()==1){
                                    passwordEnabled=true;
                                    iv_switch_Passview.setImageResource(R.drawable.mine_switch_open);
                                }else if(roomInfo.getData().getPassstate()==2){
                                    iv_switch_Passview.setImageResource(R.drawable.mine_switch_close);
                                    passwordEnabled=false;
                                }
                                // Gift effects use the same 1 open, 2 closed coding;
                                // ll_switch_LWTX and setGiftEffects read and flip this cached
                                // value.
                                if(roomInfo.getData().getGifteffects()==1){
                                    iv_switch_LWview.setImageResource(R.drawable.mine_switch_open);
                                }else if(roomInfo.getData().getGifteffects()==2){
                                    iv_switch_LWview.setImageResource(R.drawable.mine_switch_close);
                                }

                                // xingzhi 1 hides ll_room_bianqian; every other value shows it.
                                if(roomInfo.getData().getXingzhi()==1){
                                    ll_room_bianqian.setVisibility(View.GONE);
                                }else {
                                    ll_room_bianqian.setVisibility(View.VISIBLE);
                                }
                                // The title field is filled from the server, so rl_right saves
                                // this name unless the user edits it.
                                et_room_tilte.setText(""+roomInfo.getData().getRoomname());
                                // Cover from the server URL with a rounded-corner transform of 10;
                                // a cover picked later replaces it with the local file.
                                Glide.with(RoomSettingActivity.this)
                                        .load(roomInfo.getData().getRoomimg())
                                        .apply(RequestOptions.bitmapTransform(new RoundedCornerTransform(10)))
                                        .into(iv_fengmian);
                                // Only entries already in bgImages can match. If the background
                                // list has not arrived yet (its answer matches it then), or no id
                                // matches, selectedBgPos keeps its previous value. When ids
                                // repeat, the last match wins.
                                for (int i = 0; i <bgImages.size() ; i++) {
                                    if(roomInfo.getData().getRoombeiimgid()==bgImages.get(i).getId()){
                                        selectedBgPos=i;
                                    }
                                }
                                // Redraws the background grid so a highlight matched here shows
                                // even when the list arrived first.
                                imageAdapter.notifyDataSetChanged();

                            } else {
                                // A non-zero code toasts msg and leaves roomInfo as the earlier
                                // bean, so the toggles keep returning early and the role checks
                                // refuse.
                                com.blankj.utilcode.util.ToastUtils.showShort(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
        //获取房间分类
        final HttpParams params2= new HttpParams();
        // Category request. The answer is appended to roomTypes without clearing it first.
        EasyHttp.post(BaseNetWorkAllApi.APP_getRoomAllCat)
                .params(params2)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        hideLoading();

                    }


                    @Override
                    public void onSuccess(String response) {
                        hideLoading();
                        new StringBuilder("==").append(response).append("==");
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");
                            // Only code 0 adds categories; other codes toast msg, and a parse
                            // failure is printed and leaves the list as it was.
                            if (code == 0) {
                                Gson gson=new Gson();
                                RoomTypeDataBean dataBean=gson.fromJson(response,RoomTypeDataBean.class);
                                List<RoomTypeDataBean.DataBean.ListBean> roomTypeList = dataBean.getData().getList();
                                // The server's order becomes the grid order, and
                                // setVoiceRoomType's position refers to it.
                                roomTypes.addAll(roomTypeList);
                                roomTypeAdapter.notifyDataSetChanged();

                            } else {
                                ToastUtils.showOnUiThread(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }
    /**
     * Consumes the back key by returning true, so the system's own back handling is skipped and
     * navigateBack decides what opens next. Other keys fall through to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //拦截返回键，不执行系统按键处理
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            navigateBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Starts the room screen named by identity and then finishes this one. Example: VideoMaster
     * opens VideoLiveRoomMasterActivity, audience opens VoiceRoomNewAudienceActivity, and null or
     * any other value only finishes.
     */
    private void navigateBack() {
        if (identity != null) {
            if (identity.equals("audience")) {
                startActivity(new Intent(this, VoiceRoomNewAudienceActivity.class));
            } else if (identity.equals("master")) {
                startActivity(new Intent(this, VoiceRoomMasterActivity.class));
            }else if (identity.equals("VideoMaster")) {
                startActivity(new Intent(this, VideoLiveRoomMasterActivity.class));
            }else if (identity.equals("VideoAudience")) {
                startActivity(new Intent(this, VideoLiveRoomAudienceActivity.class));
            }
        }
        // Runs on every path, including when no room screen was started.
        finish();
    }
    /**
     * Gift-effects toggle; setGiftEffects flips the cached value and the switch image only after
     * code 0.
     */
    @OnClick(R.id.ll_switch_LWTX)
    public void ll_switch_LWTX() {
        // Reads the cached state: 1 sends "2" and anything else sends "1". The cache is only
        // updated when the server succeeds; without the room detail there is none.
        if (roomInfo.getData() == null) return;
        if(roomInfo.getData().getGifteffects()==1){
            setGiftEffects("2");
        }else {
            setGiftEffects("1");
        }
    }
    /**
     * Opens the blacklist screen with no role check, unlike the administrator and
     * banned-management entries.
     */
    @OnClick(R.id.ll_heimingD)
    public void ll_heimingD() {
        startActivity(new Intent(this, RoomBlackListLHActivity.class).putExtra("userRoomId",""+userRoomId));

    }

    /**
     * Same pattern as the gift toggle, applied to intoroomstate: a cached 1 sends 2, any other
     * value sends 1, and nothing is sent until the detail has data.
     */
    @OnClick(R.id.ll_INRoomTS)
    public void ll_INRoomTS() {
        if (roomInfo.getData() == null) return;
        if (roomInfo.getData().getIntoroomstate()==1) {
            setEnterRoomNotice("2");
        } else {
            setEnterRoomNotice("1");
        }
    }


    /**
     * Mirrors the server's passstate, where 1 means true and 2 means false. It is set from the
     * room detail and flipped by setRoomPassword on success.
     */
    boolean passwordEnabled=false;
    /**
     * When the password is on, sends 2 to turn it off. When it is off, sends 1, which also needs a
     * password typed in et_room_Pass.
     */
    @OnClick(R.id.ll_SetRoomPass)
    public void ll_SetRoomPass() {
        if (passwordEnabled) {
            setRoomPassword("2");
        } else {
            setRoomPassword("1");
        }
    }

    /**
     * Opens RoomSetingGGActivity for this room id with no role check.
     */
    @OnClick(R.id.ll_setingGG)
    public void ll_setingGG() {
        startActivity(new Intent(RoomSettingActivity.this, RoomSetingGGActivity.class)
                .putExtra("userRoomId",""+userRoomId));

    }

    /**
     * Saves the typed title; an empty field is refused before any request. The server's msg is
     * toasted whether or not code is 0, and the field is not reset afterwards.
     */
    @OnClick(R.id.rl_right)
    public void rl_right() {
        if(TextUtils.isEmpty(et_room_tilte.getText().toString())){
            ToastUtils.showOnUiThread("请输入房间标题");
            return;
        }
        //修改房间名字
        final HttpParams params= new HttpParams();
        // The title is sent exactly as typed, with no trimming, so a title of only spaces passes
        // the empty check.
        params.put("roomid",""+userRoomId);
        params.put("roomname",""+et_room_tilte.getText().toString());
        showLoading();
        EasyHttp.post(BaseNetWorkAllApi.APP_uproomname)
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(String response) {
                        hideLoading();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");
                            // code is read but not branched on, so success and failure are shown
                            // the same way, through the msg text alone.
                            ToastUtils.showOnUiThread(jsonObject.getString("msg"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }
    /**
     * Categories from the server, in grid order; selectedTypePos indexes into this list.
     */
    List<RoomTypeDataBean.DataBean.ListBean> roomTypes = new ArrayList<RoomTypeDataBean.DataBean.ListBean>();
    /**
     * Index of the highlighted category. It is 0 until setVoiceRoomType succeeds and is not
     * matched with the room's current category.
     */
    int selectedTypePos = 0;
    /**
     * Background tiles as drawn: the server images, plus an add placeholder at index 0 when there
     * is room for another image.
     */
    List<RoomBJDataBean.DataBean> bgImages = new ArrayList<RoomBJDataBean.DataBean>();
    /**
     * Index into bgImages of the highlighted tile, so a placeholder at index 0 shifts the images
     * by one. It starts at 1, which with a placeholder is the first image, and is set from
     * roombeiimgid or by a tap.
     */
    int selectedBgPos= 1;
    /**
     * Paths returned by the picker. onActivityResult clears it and then replaces it with the
     * result list.
     */
    private List<String> selectedPaths = new ArrayList<String>();
    /**
     * Which picker is open: 1 for the cover, 2 for a background, and 0 before either was used. It
     * is read in onActivityResult.
     */
    private int pickTarget = 0;
    //选择房间封面
    @OnClick(R.id.rl_roomFM)
    public void rl_roomFM() {
        // Unlike the background picker, this sets pickTarget only after permission is granted.
        if (requestPermission()) {
            pickTarget = 1;
            Matisse.from(RoomSettingActivity.this)
                    .choose(MimeType.ofImage())
                    .countable(true)
                    .capture(true)
                    .theme(R.style.Matisse_Zhihu)
                    .captureStrategy(new com.zhihu.matisse.internal.entity.CaptureStrategy(true, BaseConstants.APP_FileProvider, "test"))
                    .maxSelectable(1)
                    .restrictOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                    .thumbnailScale(0.85f)
                    .imageEngine(new GlideEngine())
                    .showSingleMediaType(true)
                    .originalEnable(true)
                    .maxOriginalSize(10)
                    .autoHideToolbarOnSingleTap(true)
                    .forResult(1901);
        }
    }

    /**
     * Cached room detail. It starts as an empty bean and is replaced when the detail request
     * succeeds; the toggles then change its fields in place after each success.
     */
    VoiceRoomDataBean roomInfo=new VoiceRoomDataBean();
    /**
     * Handles the results of both pickers. Null data returns before anything is cleared.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        selectedPaths.clear();
        // Other request codes are ignored, though selectedPaths has already been cleared by then.
        if (requestCode == 1901) {
            // This reads the list of chosen file paths. With maxSelectable(1) at most one path is expected,
            // but each path in the list is uploaded on its own.
            selectedPaths = data.getStringArrayListExtra("extra_result_selection_path");
            for (String path : selectedPaths) {
                // Cover upload: a multipart image plus roomid, sent once for each path.
                if (pickTarget == 1) {
                    final HttpParams params= new HttpParams();
                    // Progress callback with an empty body, so upload progress is not shown.
                    ProgressResponseCallBack dialogCallback = new ProgressResponseCallBack() {
                        @Override
                        public void onResponseProgress(long bytesWritten, long contentLength, boolean done) {

                        }
                    };
                    File of=new File(path);
                    // The file is sent under the image field with its own file name.
                    params.put("image", of, of.getName(), dialogCallback);
                    params.put("roomid",""+userRoomId);
                    showLoading();
                    EasyHttp.post(BaseNetWorkAllApi.APP_uproomimg)
                            .params(params)
                            .accessToken(true)
                            .timeStamp(true)
                            .execute(new SimpleCallBack<String>() {
                                @Override
                                public void onError(ApiException e) {
                                    hideLoading();

                                }


                                @Override
                                public void onSuccess(String response) {
                                    hideLoading();
                                    new StringBuilder("==").append(response).append("==");
                                    try {
                                        JSONObject jsonObject = new JSONObject(response);
                                        int code = jsonObject.getInt("code");
                                        // On code 0 nothing further happens, because the preview
                                        // was already set below; other codes toast msg.
                                        if (code == 0) {
                                            Gson gson=new Gson();

                                        } else {
                                            ToastUtils.showOnUiThread(jsonObject.getString("msg"));
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                    // The local file is shown at once, without waiting for the upload's answer.
                    ImageLoader2.loadLocalImage(this, path, iv_fengmian);
                } else if (pickTarget == 2) {//房间背景图上传
                    // Background upload: only the image is sent, with no roomid. The roomid goes
                    // only in the follow-up uproombeijing call, which makes the new image the
                    // background.
                    final HttpParams params= new HttpParams();
                    ProgressResponseCallBack dialogCallback = new ProgressResponseCallBack() {
                        @Override
                        public void onResponseProgress(long bytesWritten, long contentLength, boolean done) {

                        }
                    };
                    File of=new File(path);
                    params.put("image", of, of.getName(), dialogCallback);
                    showLoading();
                    EasyHttp.post(BaseNetWorkAllApi.APP_uproombj)
                            .params(params)
                            .accessToken(true)
                            .timeStamp(true)
                            .execute(new SimpleCallBack<String>() {
                                @Override
                                public void onError(ApiException e) {
                                    hideLoading();

                                }


                                @Override
                                public void onSuccess(String response) {
                                    hideLoading();
                                    new StringBuilder("==").append(response).append("==");
                                    try {
                                        JSONObject jsonObject = new JSONObject(response);
                                        int code = jsonObject.getInt("code");
                                        // On code 0 the upload answer is copied into a list bean,
                                        // the new image is set as the background, and the tile is
                                        // inserted. The server's msg is toasted afterwards
                                        // whatever the code.
                                        if (code == 0) {
                                            Gson gson=new Gson();
                                            RoomBJUpLoadBean roomBJUpLoadBean=gson.fromJson(response, RoomBJUpLoadBean.class);
                                            RoomBJDataBean.DataBean  roomBJDataBean=new RoomBJDataBean.DataBean();
                                            RoomBJUpLoadBean.DataBean dataBean=roomBJUpLoadBean.getData();
                                            // The "add" placeholder at index 0 is removed only
                                            // when the upload is the third image; the uploaded
                                            // image is added in front of the images below.
                                            if(bgImages.size()>=3) bgImages.remove(0);
                                            // The url, id and leixing come from the upload answer,
                                            // so the new tile shows a remove button unless leixing
                                            // is 1.
                                            roomBJDataBean.setUrl(dataBean.getUrl());
                                            roomBJDataBean.setId(dataBean.getId());
                                            roomBJDataBean.setLeixing(dataBean.getLeixing());
                                            // Id and url are turned into text for the follow-up
                                            // request and for the chat message it posts.
                                            String selectedImageid=""+roomBJUpLoadBean.getData().getId();
                                            String  bgurl=""+roomBJUpLoadBean.getData().getUrl();
                                            //设置背景
                                            final HttpParams params= new HttpParams();
                                            // The same request as setVoiceRoombg, sent inline so
                                            // the image just uploaded becomes the room background.
                                            params.put("roomid",""+userRoomId);
                                            params.put("roombeijingid",String.valueOf(selectedImageid));
                                            showLoading();
                                            EasyHttp.post(BaseNetWorkAllApi.APP_uproombeijing)
                                                    .params(params)
                                                    .accessToken(true)
                                                    .timeStamp(true)
                                                    .execute(new SimpleCallBack<String>() {
                                                        @Override
                                                        public void onError(ApiException e) {
                                                            hideLoading();

                                                        }

                                                        @Override
                                                        public void onSuccess(String response) {
                                                            hideLoading();
                                                            new StringBuilder("==").append(response).append("==");
                                                            try {
                                                                JSONObject jsonObject = new JSONObject(response);
                                                                int code = jsonObject.getInt("code");
                                                                // On success a type 6 chat message with the new
                                                                // background url is posted on EventBus, the same
                                                                // message setVoiceRoombg sends.
                                                                if (code == 0) {
                                                                    Gson gson=new Gson();

                                                                    RoomMessageDataBean.MessageDataBean liaotian=new RoomMessageDataBean.MessageDataBean();
                                                                    // The stored logincode goes into TXuserId; the other
                                                                    // sender fields come from userDataBean.
                                                                    String logincode = SharedPreferencesUtils.getString(RoomSettingActivity.this, "logincode", "");
                                                                    liaotian.setMessage(bgurl);
                                                                    liaotian.setPic(""+userDataBean.pic);
                                                                    liaotian.setUserid(""+userDataBean.userId);
                                                                    liaotian.setMessageType(6);
                                                                    liaotian.setName(""+userDataBean.nick);
                                                                    liaotian.setTXuserId(String.valueOf(logincode));
                                                                    liaotian.setSex(""+userDataBean.sex);
                                                                    EventBus.getDefault().post(liaotian);
                                                                }
                                                                ToastUtils.showOnUiThread(jsonObject.getString("msg"));
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    });
                                            // Runs once the follow-up request has been sent, not
                                            // after its answer. Example: [add, A] was not trimmed,
                                            // so the new image goes to index 1, giving [add, new,
                                            // A]; [add, A, B] lost its add entry above, giving
                                            // [new, A, B].
                                            bgImages.add(bgImages.get(0).getUrl().equals("add")?1:0,roomBJDataBean);
                                            imageAdapter.notifyDataSetChanged();
                                        }
                                        ToastUtils.showOnUiThread(jsonObject.getString("msg"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                }
            }
        }
    }

    /**
     * Sends the password switch: leixing 1 turns it on and 2 turns it off, as chosen by
     * ll_SetRoomPass from passwordEnabled.
     */
    private void setRoomPassword(String leixing) {
        final HttpParams params= new HttpParams();
        params.put("roomid",""+userRoomId);
        params.put("leixing",String.valueOf(leixing));
        // A password is needed only when turning it on. Example: 123 is refused as shorter than 4
        // characters, while 1234 is sent as pass. Turning it off sends no pass at all.
        if(!passwordEnabled){
            if(TextUtils.isEmpty(et_room_Pass.getText().toString())){
                ToastUtils.showOnUiThread("请输入房间密码");
                return;
            }
            if(et_room_Pass.getText().toString().length()<4){
                ToastUtils.showOnUiThread("房间密码不能少于4位");
                return;
            }
            params.put("pass",""+et_room_Pass.getText().toString());
        }
        // The loading indicator is shown only after validation, so a refused password shows a
        // toast and no request.
        showLoading();
        EasyHttp.post(BaseNetWorkAllApi.APP_roompass)
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        hideLoading();

                    }


                    @Override
                    public void onSuccess(String response) {
                        hideLoading();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");
                            if (code == 0) {
                                Gson gson=new Gson();
                                // On code 0 the flag and the switch image flip, and turning it on
                                // also empties the field. Any other code leaves both as they were,
                                // and msg is toasted in either case.
                                if(passwordEnabled){
                                    passwordEnabled=false;
                                    iv_switch_Passview.setImageResource(R.drawable.mine_switch_close);
                                }else {
                                    passwordEnabled=true;
                                    iv_switch_Passview.setImageResource(R.drawable.mine_switch_open);
                                    et_room_Pass.setText("");
                                }
                            }
                            ToastUtils.showOnUiThread(jsonObject.getString("msg"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }
    //礼物特效
    private void setGiftEffects(String leixing) {
        // Sends the gift-effects leixing. On code 0 it flips roomInfo's gifteffects between 1 and
        // 2 and sets the switch to match.
        final HttpParams params2= new HttpParams();
        params2.put("roomid",""+userRoomId);
        params2.put("leixing",String.valueOf(leixing));
        showLoading();
        EasyHttp.post(BaseNetWorkAllApi.APP_roomkauiguan_liwu)
                .params(params2)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(String response) {
                        hideLoading();
                        new StringBuilder().append(leixing).append("==").append(response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");
                            if (code == 0) {
                                Gson gson=new Gson();
                                // A cached value other than 1 or 2 is left unchanged, and the
                                // message below still carries that value.
                                if((roomInfo.getData().getGifteffects())==1){
                                    roomInfo.getData().setGifteffects(2);
                                    iv_switch_LWview.setImageResource(R.drawable.mine_switch_close);
                                }else if((roomInfo.getData().getGifteffects())==2){
                                    iv_switch_LWview.setImageResource(R.drawable.mine_switch_open);
                                    roomInfo.getData().setGifteffects(1);
                                }
                                // Announces the change in the room as a type 12 message whose text
                                // is the new gifteffects value, for example 2 after effects are
                                // turned off. The sender fields come from userDataBean and the
                                // stored logincode.
                                RoomMessageDataBean.MessageDataBean liaotian=new RoomMessageDataBean.MessageDataBean();
                                String logincode = SharedPreferencesUtils.getString(RoomSettingActivity.this, "logincode", "");
                                liaotian.setMessage(""+(roomInfo.getData().getGifteffects()));
                                liaotian.setPic(""+userDataBean.pic);
                                liaotian.setUserid(""+userDataBean.userId);
                                liaotian.setMessageType(12);
                                liaotian.setName(""+userDataBean.nick);
                                liaotian.setTXuserId(String.valueOf(logincode));
                                liaotian.setSex(""+userDataBean.sex);
                                EventBus.getDefault().post(liaotian);
                            }    else {
                                // A non-zero code toasts msg and leaves the cache and the switch
                                // unchanged, so the next tap sends the same leixing again.
                                ToastUtils.showOnUiThread(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }
    //进房提示
    private void setEnterRoomNotice(String leixing) {
        // Sends the entry-notice leixing. On code 0 intoroomstate flips between 1 and 2 and the
        // switch follows. Unlike gift effects, no EventBus message is posted and a success shows
        // no toast.
        final HttpParams params2= new HttpParams();
        params2.put("roomid",""+userRoomId);
        params2.put("leixing",String.valueOf(leixing));
        showLoading();
        EasyHttp.post(BaseNetWorkAllApi.APP_roomkauiguan_tishi)
                .params(params2)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(String response) {
                        hideLoading();
                        new StringBuilder().append(leixing).append("==").append(response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");
                            if (code == 0) {
                                Gson gson=new Gson();
                                if(roomInfo.getData().getIntoroomstate()==1){
                                    roomInfo.getData().setIntoroomstate(2);
                                    iv_switch_JFview.setImageResource(R.drawable.mine_switch_close);
                                }else if(roomInfo.getData().getIntoroomstate()==2){
                                    iv_switch_JFview.setImageResource(R.drawable.mine_switch_open);
                                    roomInfo.getData().setIntoroomstate(1);
                                }

                            }else {
                                // A non-zero code leaves intoroomstate unchanged, so the next tap
                                // sends the same leixing.
                                ToastUtils.showOnUiThread(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }
    /**
     * 修改房间分类
     */
    private void setVoiceRoomType(String typeid, final int position) {
        // Sends the chosen category id. The highlight moves to position only when the server
        // returns code 0, and msg is toasted either way.
        final HttpParams params2 = new HttpParams();
        params2.put("roomid",""+userRoomId);
        params2.put("typeid",""+typeid);
        showLoading();
        EasyHttp.post(BaseNetWorkAllApi.APP_uproomtype)
                .params(params2)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(String response) {
                        hideLoading();
                        new StringBuilder("==").append(response).append("==");
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");
                            if (code == 0) {
                                Gson gson = new Gson();
                                // position is the one captured at bind time; roomTypes is only
                                // appended to, so the index still points at the same category.
                                selectedTypePos=position;
                                roomTypeAdapter.notifyDataSetChanged();
                            }
                            ToastUtils.showOnUiThread(jsonObject.getString("msg"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    /**
     * 删除房间背景
     */
    private void deleteRoomBG(String deleteImageId ,int position) {
        // Deletes one background by roomimgid. position comes from the tile, but the list is
        // updated by id in the callback below.
        final HttpParams params2 = new HttpParams();
        params2.put("roomimgid",""+deleteImageId);
        showLoading();
        EasyHttp.post(BaseNetWorkAllApi.APP_delroomimg)
                .params(params2)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(String response) {
                        hideLoading();
                        new StringBuilder("==").append(response).append("==");
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");
                            if (code == 0) {
                                // Runs only when the server confirms the delete. The image is found
                                // by its id, as the list may have changed since the tile was bound.
                                bgImages.removeIf(b -> (""+b.getId()).equals(deleteImageId));
                                // Placeholder entry with only its url set; its id is left at the
                                // bean's default.
                                RoomBJDataBean.DataBean  dataBean=new RoomBJDataBean.DataBean();
                                dataBean.setUrl("add");
                                // A delete always frees a slot, so an "add" placeholder is put
                                // back at index 0 unless it is already there.
                                if(bgImages.isEmpty()||!bgImages.get(0).getUrl().equals("add")) bgImages.add(0,dataBean);
                                // Redraws after the removal and placeholder change. Example: [A,
                                // B, C] minus B becomes [add, A, C], and [add, A, B] minus A
                                // becomes [add, B].
                                imageAdapter.notifyDataSetChanged();

                            }
                            // msg is toasted for every parsed answer, so a refused delete shows
                            // the server's reason while the list stays unchanged.
                            ToastUtils.showOnUiThread(jsonObject.getString("msg"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    /**
     * 修改房间背景
     */
    private void setVoiceRoombg(String selectedImageid ,String  bgurl) {
        // Sets the room background by id. The tap has already moved the highlight, and this call
        // only tells the server and the room.
        final HttpParams params= new HttpParams();
        params.put("roomid",""+userRoomId);
        params.put("roombeijingid",String.valueOf(selectedImageid));
        showLoading();
        EasyHttp.post(BaseNetWorkAllApi.APP_uproombeijing)
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        hideLoading();

                    }

                    @Override
                    public void onSuccess(String response) {
                        hideLoading();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");
                            if (code == 0) {
                                Gson gson=new Gson();

                                // On code 0 a type 6 chat message carrying bgurl is posted on
                                // EventBus, with sender fields from userDataBean and the stored
                                // logincode.
                                RoomMessageDataBean.MessageDataBean liaotian=new RoomMessageDataBean.MessageDataBean();
                                String logincode = SharedPreferencesUtils.getString(RoomSettingActivity.this, "logincode", "");
                                liaotian.setMessage(bgurl);
                                liaotian.setPic(""+userDataBean.pic);
                                liaotian.setUserid(""+userDataBean.userId);
                                liaotian.setMessageType(6);
                                liaotian.setName(""+userDataBean.nick);
                                liaotian.setTXuserId(String.valueOf(logincode));
                                liaotian.setSex(""+userDataBean.sex);
                                EventBus.getDefault().post(liaotian);
                            }
                            // The server's msg is toasted for every parsed answer, success or not.
                            ToastUtils.showOnUiThread(jsonObject.getString("msg"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
