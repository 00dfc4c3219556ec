/*
 * Renders chat messages as RecyclerView rows, picking the own-message or other-member layout by
 * comparing each message's uid with the app's user number. Each bind runs in order: bindBackground
 * groups the row with the previous message, one of four binders fills text, image, location or
 * plan content, and then send status, unread count and the sender's profile are set. Taps only
 * post EventBus events for a subscriber to handle. The caller's message list is shared, not
 * copied; after changing it, notifyDataChanged refreshes the rows and restarts a five-second timer
 * that sends a read receipt for the room.
 */
package com.calledor.snaptour.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calledor.snaptour.BaseApplication;
import com.calledor.snaptour.R;
import com.calledor.snaptour.base.module.GlideInterface;
import com.calledor.snaptour.base.module.GlideInterfaceHelper;
import com.calledor.snaptour.data.model.LightMemberBean;
import com.calledor.snaptour.manager.TalkUserCache;
import com.calledor.snaptour.net.api.Api;
import com.calledor.snaptour.utils.CommonEx;
import com.calledor.snaptour.utils.GlideRequests;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import pyxis.uzuki.live.pyxinjector.PyxInjector;
import pyxis.uzuki.live.pyxinjector.annotation.BindView;
import pyxis.uzuki.live.richutilskt.impl.F0;
import pyxis.uzuki.live.richutilskt.utils.RichUtils;

import ra.genius.talk.client.constants.TalkConstants;
import ra.genius.talk.client.dao.bean.TalkMessageBean;
import ra.genius.talk.client.dao.bean.TalkMessageMetaImageBean;
import ra.genius.talk.client.dao.bean.TalkMessageMetaLetsgoBean;
import ra.genius.talk.client.dao.bean.TalkMessageMetaLocationBean;

public class ChatListAdapter extends RecyclerView.Adapter<ChatListAdapter.ViewHolder> implements GlideInterface {

    private static final int VIEW_MINE = 1;
    private static final int VIEW_FRIEND = 2;
    private static final int CHAT_SCROLL_THRESHOLD = 5;

    private Context mContext;
    /**
     * The constructor replaces this with the caller's list and keeps that same instance rather
     * than a copy.
     */
    private ArrayList<TalkMessageBean> mDataList = new ArrayList<>();
    private BaseApplication app;
    /**
     * Read once in the constructor, so the delayed read always targets this room even if the app's
     * room id changes later.
     */
    private String mRoomId;
    private boolean isKeyboardShown = false;
    /**
     * Callback invoked on every notifyDataChanged, before the rows are refreshed.
     */
    private F0 mListener;
    /**
     * Milliseconds to wait after the last data change before marking the room read.
     */
    private long mReadDelay = 5000;

    /**
     * Created with no looper argument, so it posts to the looper of the thread that builds the
     * adapter.
     */
    private Handler mHandler = new Handler();
    /**
     * Sends a read receipt for the whole room through the app's client. It is skipped while the
     * list is empty, so an empty room sends nothing.
     */
    private Runnable mReadRunnable = () -> {
        if (mDataList.size() > 0) {
            app.getClient().read(mRoomId);
        }
    };

    /**
     * context is kept for string, dimension and pixel lookups during binding, and the application
     * object and room id are taken from it.
     */
    public ChatListAdapter(Context context, ArrayList<TalkMessageBean> dataList, F0 listener) {
        mContext = context;
        mDataList = dataList;
        app = BaseApplication.getApplication(mContext);
        mRoomId = app.getRoomId();
        mListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // The numeric user number is turned into text to match the uid string. A null uid would
        // throw here, so every message needs one.
        if (mDataList.get(position).getUid().equals(String.valueOf(app.getUserNumber()))) {
            return VIEW_MINE;
        } else {
            return VIEW_FRIEND;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // getItemViewType only returns these two values, so one of the two layouts is always
        // inflated.
        switch (viewType) {
            case VIEW_MINE:
                view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.activity_chat_room_my_item, parent, false);
                break;
            case VIEW_FRIEND:
                view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.activity_chat_room_friend_item, parent, false);
                break;
        }
        return new ViewHolder(view);
    }

    private boolean isMine(int position) {
        return getItemViewType(position) == VIEW_MINE;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        TalkMessageBean bean = mDataList.get(position);

        // Grouping runs first because it sets the sender and profile visibility that the profile
        // code further down then fills in.
        bindBackground(holder, bean, position);
        // The date header text is set on every row; bindBackground decides whether the header is
        // visible.
        holder.date.setText(RichUtils.asDateString(bean.getTime(), mContext.getString(R.string.chat_adapter_date_format)));

        // Each binder shows its own content view and hides the other three, which undoes whatever
        // a recycled row was showing.
        switch (bean.getMsgType()) {
            case TalkConstants.TYPE_IMAGE:
                bindImage(holder, bean, position);
                break;
            case TalkConstants.TYPE_LOCATION:
                bindLocation(holder, bean, position);
                break;
            case TalkConstants.TYPE_LETSGO:
                bindLetsGo(holder, bean, position);
                break;
            case TalkConstants.TYPE_TEXT:
                bindDefault(holder, bean, position);
                break;
        }

        // 0: sending, -1: failed
        if (bean.getMsgStatus() == TalkConstants.MSG_STATUS_SEND) {
            holder.imgSending.setVisibility(View.VISIBLE);
            holder.layoutFail.setVisibility(View.GONE);
            holder.time.setVisibility(View.VISIBLE);

            // Tapping the sending indicator posts the same resend prompt that a failed message
            // uses.
            holder.imgSending.setOnClickListener(v -> showDialog(position));
        } else if (bean.getMsgStatus() == TalkConstants.MSG_STATUS_FAIL) {
            holder.imgSending.setVisibility(View.GONE);
            // Only your own failed messages get the retry/delete bar. A failed message from
            // someone else shows neither that bar nor a time.
            if (isMine(position)) {
                holder.layoutFail.setVisibility(View.VISIBLE);
                holder.layoutFail.setOnClickListener(v -> showDialog(position));
            } else {
                holder.layoutFail.setVisibility(View.GONE);
            }
            holder.time.setVisibility(View.GONE);
        } else {
            holder.imgSending.setVisibility(View.GONE);
            holder.layoutFail.setVisibility(View.GONE);
            holder.time.setVisibility(View.VISIBLE);
        }

        holder.time.setText(RichUtils.asDateString(bean.getTime(), "HH:mm"));
        // How many members have not read a sent message yet; nothing once all have.
        holder.unread.setText(String.valueOf(bean.getRemainReadCnt()));
        // Example: with status success and a count of 2 the badge reads 2. While a message is
        // sending or has failed, the badge stays hidden whatever the count.
        holder.unread.setVisibility(bean.getMsgStatus() == TalkConstants.MSG_STATUS_SUCCESS && bean.getRemainReadCnt() > 0 ? View.VISIBLE : View.GONE);

        // Name and profile apply only to other members' rows; your own rows wire the delete and
        // resend buttons instead.
        if (!bean.getUid().equals(String.valueOf(app.getUserNumber()))) {
            final String uid = bean.getUid();
            // A recycled row's photo load for its previous member must not land on this one.
            Picasso.get().cancelRequest(holder.imgProfile);

            // Unknown member: fall back to the default circle and text, and drop the click
            // listener so a recycled row cannot open the previous member's profile.
            if (!TalkUserCache.hasData(uid)) {
                holder.imgProfile.setImageResource(R.drawable.bg_default_circle);
                holder.sender.setText(R.string.unknown);
                holder.imgProfile.setOnClickListener(null);
                return;
            }

            final LightMemberBean member = TalkUserCache.get(uid);
            // The cache can report data for the uid and still return null, so that case is handled
            // the same way as no data.
            if (member == null) {
                holder.imgProfile.setImageResource(R.drawable.bg_default_circle);
                holder.sender.setText(R.string.unknown);
                holder.imgProfile.setOnClickListener(null);
                return;
            }

            holder.sender.setText(member.getName());

            if (TextUtils.isEmpty(member.getImgUrl())) {
                holder.imgProfile.setImageResource(R.drawable.bg_default_circle);
            } else {
                if (!TextUtils.isEmpty(member.getImgUrl())) {
                    try {
                        // RGB_565 decoding uses two bytes per pixel instead of four. The default
                        // circle is shown while the avatar loads.
                        Picasso.get().load(Api.getServerImagePath(member.getImgUrl(), "240/"))
                                .config(Bitmap.Config.RGB_565)
                                .placeholder(R.drawable.bg_default_circle)
                                .into(holder.imgProfile);
                    } catch (Exception e) {
                        // Any exception while building or starting the request leaves the default
                        // circle in place.
                        holder.imgProfile.setImageResource(R.drawable.bg_default_circle);
                    }
                } else {
                    holder.imgProfile.setImageResource(R.drawable.bg_default_circle);
                }
            }

            holder.imgProfile.setOnClickListener(v -> {
                // The lambda captures this member, so a tap opens the profile of the member bound
                // at that moment.
                MoveProfileEvent event = new MoveProfileEvent(member.getMemNo());
                EventBus.getDefault().post(event);
            });
        } else {
            // Both buttons post the same ResendAlertEvent, and its subscriber decides between
            // resend and delete. The event carries the position captured at this bind.
            holder.btnDelete.setOnClickListener(v -> showDialog(position));
            holder.btnReSend.setOnClickListener(v -> showDialog(position));
        }
    }


    private void bindBackground(ViewHolder holder, TalkMessageBean bean, int position) {
        // The first row has no previous message to group with, so it always shows the date header
        // and a full sender block.
        if (position == 0) {
            holder.layoutDate.setVisibility(View.VISIBLE);
            holder.newMargin.setVisibility(View.GONE);
            holder.sameMargin.setVisibility(View.GONE);
            if (isMine(position)) {
                holder.message.setBackgroundResource(R.drawable.bg_tbox2);
            } else {
                holder.message.setBackgroundResource(R.drawable.bg_tbox1);
                holder.layoutSender.setVisibility(View.VISIBLE);
                holder.sender.setVisibility(View.VISIBLE);
                holder.imgProfile.setVisibility(View.VISIBLE);
            }
        } else {
            final TalkMessageBean preBean = mDataList.get(position - 1);
            // Stamps have minute precision: the first eight characters (yyyyMMdd) decide the date
            // header and all twelve decide grouping. For example, 14:05 and 14:05 from the same
            // uid are grouped, 14:05 and 14:06 start a new block, and crossing midnight also shows
            // the header.
            final String preDate = RichUtils.asDateString(preBean.getTime(), "yyyyMMddHHmm");
            final String date = RichUtils.asDateString(bean.getTime(), "yyyyMMddHHmm");
            final String preShortDate = preDate.substring(0, 8);
            final String shortDate = date.substring(0, 8);
            final String preUid = preBean.getUid();
            final String uid = bean.getUid();

            if (preShortDate.equals(shortDate)) {
                holder.layoutDate.setVisibility(View.GONE);
            } else {
                holder.layoutDate.setVisibility(View.VISIBLE);
            }
            // Consecutive messages from the same sender in the same minute collapse into one
            // block. The sender name is hidden, and the profile is made INVISIBLE rather than GONE
            // so it keeps its space and the bubbles stay aligned.
            if (preDate.equals(date) && preUid.equals(uid)) {
                holder.newMargin.setVisibility(View.GONE);
                holder.sameMargin.setVisibility(View.VISIBLE);
                if (isMine(position)) {
                    holder.message.setBackgroundResource(R.drawable.bg_tbox2);
                } else {
                    holder.message.setBackgroundResource(R.drawable.bg_tbox1);
                    holder.layoutSender.setVisibility(View.GONE);
                    holder.sender.setVisibility(View.GONE);
                    holder.imgProfile.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.newMargin.setVisibility(View.VISIBLE);
                holder.sameMargin.setVisibility(View.GONE);
                if (isMine(position)) {
                    holder.message.setBackgroundResource(R.drawable.bg_tbox2);
                } else {
                    holder.message.setBackgroundResource(R.drawable.bg_tbox1);
                    holder.layoutSender.setVisibility(View.VISIBLE);
                    holder.sender.setVisibility(View.VISIBLE);
                    holder.imgProfile.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void bindImage(ViewHolder holder, TalkMessageBean bean, int position) {
        holder.message.setVisibility(View.GONE);
        holder.layoutImg.setVisibility(View.VISIBLE);
        holder.layoutLocation.setVisibility(View.GONE);
        holder.layoutLetsgo.setVisibility(View.GONE);

        // Only the first image of a message is ever shown.
        List<TalkMessageMetaImageBean> imageBeans = bean.getMsgDataBean().getMsgMetaBean().getImageBeans();
        if (imageBeans == null || imageBeans.isEmpty()) {
            holder.layoutImg.setVisibility(View.GONE);
        } else {
            TalkMessageMetaImageBean imageBean = imageBeans.get(0);

            ViewGroup.LayoutParams layoutParams = holder.img.getLayoutParams();
            Pair<Float, Float> pair;
            // With no stored width (0), the dimensions are read from the file at the local path
            // instead.
            if (imageBean.getWidth() == 0) {
                // getScale only pre-shrinks the input to the max_width dimension; getSizeOfMedia
                // then decides the final view size.
                float scale = getScale(RichUtils.getImageWidth(imageBean.getLocalPath()));
                pair = getSizeOfMedia(RichUtils.getImageWidth(imageBean.getLocalPath()) / scale,
                        RichUtils.getImageHeight(imageBean.getLocalPath()) / scale);
                layoutParams.width = pair.first.intValue();
                layoutParams.height = pair.second.intValue();
                holder.img.setLayoutParams(layoutParams);
            } else {
                float scale = getScale(imageBean.getWidth());
                pair = getSizeOfMedia(imageBean.getWidth() / scale,
                        imageBean.getHeight() / scale);
                layoutParams.width = pair.first.intValue();
                layoutParams.height = pair.second.intValue();
                holder.img.setLayoutParams(layoutParams);
            }

            try {
                // Any exception while building or starting the load falls back to the grey default
                // drawable.
                getRequestBuilder(imageBean).into(holder.img);
            } catch (Exception e) {
                holder.img.setImageResource(R.drawable.bg_default_g);
            }

            holder.img.setOnClickListener(v -> {
                // Taps do nothing until the message has a non-blank remote path. The viewer then
                // receives the full server URL and the message id.
                if (isNotEmptyString(imageBean.getRemotePath())) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("url", Api.getServerImagePath(imageBean.getRemotePath()));
                    map.put("identifier", bean.getId());

                    ItemClickEvent event = new ItemClickEvent(Type.IMAGE, map);
                    EventBus.getDefault().post(event);
                }
            });
        }
    }

    private void bindLocation(ViewHolder holder, TalkMessageBean bean, int position) {
        holder.message.setVisibility(View.GONE);
        holder.layoutImg.setVisibility(View.GONE);
        holder.layoutLocation.setVisibility(View.VISIBLE);
        holder.layoutLetsgo.setVisibility(View.GONE);

        List<TalkMessageMetaImageBean> imageBeans = bean.getMsgDataBean().getMsgMetaBean().getImageBeans();
        List<TalkMessageMetaLocationBean> locationBeans = bean.getMsgDataBean().getMsgMetaBean().getLocationBeans();

        // An image and a location entry are both required; if either is missing, the whole card is
        // hidden.
        if (imageBeans == null || imageBeans.isEmpty() || locationBeans == null || locationBeans.isEmpty()) {
            holder.layoutLocation.setVisibility(View.GONE);
        } else {
            TalkMessageMetaImageBean imageBean = imageBeans.get(0);

            try {
                getRequestBuilder(imageBean).into(holder.imgLocation);
            } catch (Exception e) {
                holder.imgLocation.setImageResource(R.drawable.bg_default_g);
            }

            final TalkMessageMetaLocationBean locationBean = locationBeans.get(0);

            holder.txtLocation.setText(locationBean.getAddress());
            // The text is cleared explicitly so a recycled row does not keep the previous
            // location's option text.
            if (!TextUtils.isEmpty(locationBean.getOption())) {
                holder.txtOptionLocation.setText(locationBean.getOption());
            } else {
                holder.txtOptionLocation.setText("");
            }
            // The receiving subscriber reads these map keys by name, so their spelling must match
            // on both sides.
            holder.layoutLocation.setOnClickListener(v -> {
                Map<String, Object> map = new HashMap<>();
                map.put("latitude", locationBean.getLatitude());
                map.put("address", locationBean.getAddress());
                map.put("longitude", locationBean.getLongitude());
                map.put("mode", "find");

                ItemClickEvent event = new ItemClickEvent(Type.LOCATION, map);
                EventBus.getDefault().post(event);
            });
        }
    }

    private void bindDefault(ViewHolder holder, TalkMessageBean bean, int position) {
        holder.message.setVisibility(View.VISIBLE);
        holder.layoutImg.setVisibility(View.GONE);
        holder.layoutLocation.setVisibility(View.GONE);
        holder.layoutLetsgo.setVisibility(View.GONE);

        holder.message.setText(bean.getMsg());
    }

    private void bindLetsGo(ViewHolder holder, TalkMessageBean bean, int position) {
        holder.message.setVisibility(View.GONE);
        holder.layoutImg.setVisibility(View.GONE);
        holder.layoutLocation.setVisibility(View.GONE);
        holder.layoutLetsgo.setVisibility(View.VISIBLE);

        List<TalkMessageMetaImageBean> imageBeans = bean.getMsgDataBean().getMsgMetaBean().getImageBeans();
        List<TalkMessageMetaLetsgoBean> letsgoBeans = bean.getMsgDataBean().getMsgMetaBean().getLetsgoBeans();

        if (imageBeans == null || imageBeans.isEmpty() || letsgoBeans == null || letsgoBeans.isEmpty()) {
            holder.layoutLetsgo.setVisibility(View.GONE);
        } else {
            TalkMessageMetaImageBean imageBean = imageBeans.get(0);

            try {
                // This binder alone sets a grey placeholder, shown while the plan image loads.
                getRequestBuilder(imageBean).placeholder(R.drawable.bg_default_g).into(holder.imgLetsgo);
            } catch (Exception e) {
                holder.imgLetsgo.setImageResource(R.drawable.bg_default_g);
            }

            final TalkMessageMetaLetsgoBean letsgoBean = letsgoBeans.get(0);

            holder.txtLetsgoTitle.setText(letsgoBean.getTitle());
            holder.txtLetsgoDate.setText(letsgoBean.getDate());
            holder.txtLetsgoLocation.setText(letsgoBean.getNation());
            // Shows the let's-go label only when the message text equals that string exactly as
            // resolved by the app's resources; any other text shows the want-go label.
            holder.txtLetsgoWantgo.setText(bean.getMsg().equals(app.getString(R.string.fragment_main_letsgo))
                    ? app.getString(R.string.fragment_main_letsgo) : app.getString(R.string.fragment_main_wantgo));

            holder.layoutLetsgo.setOnClickListener(v -> {
                Map<String, Object> map = new HashMap<>();
                // gid must hold a decimal integer; otherwise parseInt throws when the card is
                // tapped.
                map.put("planNo", Integer.parseInt(letsgoBean.getGid()));

                ItemClickEvent event = new ItemClickEvent(Type.LETSGO, map);
                EventBus.getDefault().post(event);
            });
        }
    }


    private boolean isNotEmptyString(String val) {
        // A value whose trimmed form is empty counts as empty.
        return !CommonEx.getTrimmedString(val).equals("");
    }

    private RequestCreator getRequestBuilder(TalkMessageMetaImageBean imageBean) {
        // A readable local copy wins over the server, so an image present on this device loads
        // from disk.
        return CommonEx.isExistReadFile(imageBean.getLocalPath()) ?
                Picasso.get().load(new File(imageBean.getLocalPath()))
                : Picasso.get().load(Api.getServerImagePath(imageBean.getRemotePath()));
    }

    /**
     * Shows no dialog itself; whichever subscriber receives ResendAlertEvent does that, using the
     * position to find the message.
     */
    private void showDialog(int position) {
        ResendAlertEvent event = new ResendAlertEvent(position);
        EventBus.getDefault().post(event);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    private float getScale(int value) {
        // Returns the factor that brings value down to the max_width dimension and never enlarges.
        // The dimension is truncated to whole pixels first. For example, with max_width at 600 px,
        // 1500 gives 2.5 and 400 gives 1.
        int maxWidth = (int) mContext.getResources().getDimension(R.dimen.max_width);
        return value > maxWidth ? (float) value / maxWidth : 1;
    }

    /**
     * Call this after every change to the shared list. It restarts the read timer, runs the
     * listener, rebinds every row and scrolls to the last message; on an empty list the scroll
     * target is -1.
     */
    public void notifyDataChanged(LinearLayoutManager layoutManager) {
        postDelayedRead();
        mListener.invoke();
        notifyDataSetChanged();
        layoutManager.scrollToPosition(mDataList.size() - 1);
    }

    public ArrayList<TalkMessageBean> getDataList() {
        // Returns the live list, not a copy, so changes made through it appear only after
        // notifyDataChanged.
        return mDataList;
    }

    /**
     * An inner (non-static) class, so the constructor can hand the adapter's context to
     * PyxInjector.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * 시간
         */
        @BindView
        private TextView time;

        @BindView
        private TextView sender;

        /**
         * 안읽은 수
         */
        @BindView
        private TextView unread;


        /**
         * 메시지
         */
        @BindView
        private TextView message;

        /**
         * 날짜
         */
        @BindView
        private TextView date;

        @BindView
        private RoundedImageView imgProfile;

        @BindView
        private View newMargin;

        @BindView
        private View sameMargin;

        @BindView
        private LinearLayout layoutSender;
        @BindView
        private LinearLayout layoutDate;

        @BindView
        private ImageView img;

        @BindView
        private CardView layoutImg;

        @BindView
        private ImageView access;

        @BindView
        private ImageView imgLocation;
        @BindView
        private TextView txtLocation;
        @BindView
        private TextView txtOptionLocation;

        @BindView
        private ImageView imgSending;

        @BindView
        private LinearLayout layoutFail;

        @BindView
        private ImageButton btnDelete;
        @BindView
        private ImageButton btnReSend;

        @BindView
        private ImageView imgLetsgo;
        @BindView
        private CardView layoutLetsgo;
        @BindView
        private CardView layoutLocation;
        @BindView
        private TextView txtLetsgoTitle;
        @BindView
        private TextView txtLetsgoDate;
        @BindView
        private TextView txtLetsgoLocation;
        @BindView
        private TextView txtLetsgoWantgo;

        public ViewHolder(View itemView) {
            super(itemView);
            // PyxInjector fills the @BindView fields from itemView here, so they are set before
            // onBindViewHolder reads them.
            PyxInjector.getInstance().execute(mContext, this, itemView);
        }
    }

    //////////////////////////////////////////// set image size

    private Pair<Float, Float> getSizeOfMedia(
            float mediaWidth, float mediaHeight) {
        // Both limits are 220dp in pixels. The longer side is scaled to exactly that limit and
        // each side is then raised to at least the limit, so any positive size ends up as a 220dp
        // square. For example, at density 2 an input of 600x400 gets scale 440/600, becomes
        // 440x293, and the height is raised to 440.
        float maxWidth = RichUtils.dip2px(mContext, 220);
        float maxHeight = RichUtils.dip2px(mContext, 220);
        float scale = 1;
        // If both inputs are 0, the division gives infinity and the products become NaN. The
        // clamps leave NaN unchanged, and intValue later turns it into 0.
        if (Math.max(mediaWidth, mediaHeight) > maxWidth) {
            scale = maxWidth
                    / Math.max(mediaWidth, mediaHeight);
        } else if (Math.max(mediaWidth, mediaHeight) < maxWidth) {
            scale = maxWidth
                    / Math.max(mediaWidth, mediaHeight);
        }

        mediaWidth *= scale;
        mediaHeight *= scale;
        if (mediaWidth < maxWidth) mediaWidth = maxWidth;
        if (mediaHeight < maxHeight) mediaHeight = maxHeight;
        return new Pair<>(mediaWidth, mediaHeight);
    }

    //////////////////////////////////////////// mMessages read

    /**
     * 일정시간 동안 보내지 않았다면 읽음처리
     */
    private void postDelayedRead() {
        // Passing null removes every pending callback and message on this handler, so a burst of
        // changes yields a single read five seconds after the last one.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(mReadRunnable, mReadDelay);
    }

    public void setKeyboardShown(boolean keyboardShown) {
        isKeyboardShown = keyboardShown;
    }

    @Override
    public GlideRequests Glide() {
        // Uses the same delegation as the interface default: requests bind to the current activity
        // while it is alive, and otherwise to the fallback context.
        return GlideInterfaceHelper.Glide(this);
    }

    @Override
    public void pauseRequest() {
        // Pauses the requests of whichever manager Glide() returns at the time of the call.
        GlideInterfaceHelper.pauseRequest(this);
    }
}
