/*
 * Drives an editing screen for an audio course, either a new local recording (where is "new") or
 * an existing course passed in as JSON (where is "change"). A MediaPlayer plays the audio while a
 * one-second Timer pushes the position to the seekbar and, through mVoiceHandler, to the time
 * label; seekbar changes highlight the matching transcript sentence. Transcription starts after
 * checkVoiceTime confirms enough remaining time: new files go through the local NativeNui engine,
 * which onResume prepares by fetching a token and calling doInit, and existing courses go through
 * a REST request on their stored URL. Either route ends in the same parsing that fills sentences,
 * content and the list adapter. Saving uploads a new file first to get mp3Url, then saveVoice
 * posts every field, finishing the screen or handing off to sharing.
 */
package com.teltezo.yydc.ui.activity;

import android.Manifest;
import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import cn.ibaijian.yydc.R;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.idst.nui.AsrResult;
import com.alibaba.idst.nui.CommonUtils;
import com.alibaba.idst.nui.Constants;
import com.alibaba.idst.nui.INativeFileTransCallback;
import com.alibaba.idst.nui.NativeNui;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.mob.MobSDK;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.teltezo.yydc.remote.ApiManager;
import com.teltezo.yydc.remote.RequestParams;
import com.teltezo.yydc.remote.XSubscriber;
import com.teltezo.yydc.remote.netbean.AliVoiceManager;
import com.teltezo.yydc.remote.netbean.NetBean;
import com.teltezo.yydc.remote.netbean.response.UserInfoBean;
import com.teltezo.yydc.ui.adapter.VoiceToTextAdapter;
import com.teltezo.yydc.ui.adapter.bean.CourseVoiceBean;
import com.teltezo.yydc.ui.bean.FileTranscriberBean;
import com.teltezo.yydc.ui.dialog.ChangeNameDialog;
import com.teltezo.yydc.ui.dialog.TipDialog;
import com.teltezo.yydc.utils.CenterLayoutManager;
import com.teltezo.yydc.utils.FileTimeUtils;
import com.teltezo.yydc.utils.FileTranscriberUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import the.hanlper.base.base.activity.BaseActivity;
import the.hanlper.base.base.presenter.BasePresenter;
import the.hanlper.base.util.ToastUtil;

/**
 * Implements INativeFileTransCallback because doInit passes the activity itself to
 * nui_instance.initialize, so engine events arrive in onFileTransEventCallback.
 */
public class FileTranscriberActivity extends BaseActivity implements INativeFileTransCallback {
    private static final String TAG = "FileTranscriberActivity";
    /**
     * Set up in doInit and released in onStop; mInit records whether its last initialize
     * succeeded.
     */
    NativeNui nui_instance = new NativeNui();
    /**
     * Requested one at a time in initView through RxPermissions.
     */
    private static final String[] permissions = new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE};
    @BindView(R.id.top_layout)
    QMUITopBarLayout mTopLayout;

    @BindView(R.id.asr_text)
    TextView asrView;

    @BindView(R.id.tv_surplus_time)
    TextView tv_surplus_time;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_teacher)
    TextView tv_teacher;
    @BindView(R.id.tv_set_pw)
    TextView tv_set_pw;
    @BindView(R.id.seekbar)
    SeekBar seekbar;

    @BindView(R.id.image_bjfm)
    ImageView image_bjfm;

    @BindView(R.id.image_voice_start)
    ImageView image_voice_start;
    @BindView(R.id.tv_start_time)
    TextView tv_start_time;
    @BindView(R.id.tv_end_time)
    TextView tv_end_time;
    @BindView(R.id.tv_voice_time2)
    TextView tv_voice_time2;
    @BindView(R.id.ll_zwz)
    LinearLayout ll_zwz;

    @BindView(R.id.recycle)
    RecyclerView recycle;

    @BindView(R.id.ll_share)
    LinearLayout ll_share;
    @BindView(R.id.tv_voice_time)
    TextView tv_voice_time;

    /**
     * Created once in initView and released in onDestroy; the Timer in getProgress reads it from
     * the timer thread.
     */
    MediaPlayer mPlayer;


    /**
     * For "new" this is a local audio path; for "change" it is the JSON text of a CourseVoiceBean,
     * parsed in initView.
     */
    private String filePath;
    /**
     * Mode from the launching Intent, compared against "new" and "change" throughout to pick
     * title, audio source, transcription route and save path.
     */
    private String where;
    /**
     * Number of file-transcription tasks startTranscriber starts per run.
     */
    private int MAX_TASKS = 1;
    /**
     * True only after nui_instance.initialize returned 0; startTranscriber refuses to run while it
     * is false.
     */
    private boolean mInit = false;
    /**
     * Background looper created in initView so startTranscriber can run the engine call off the
     * main thread; quit in onDestroy.
     */
    private HandlerThread mHandlerThread;
    private Handler mHandler;
    /**
     * Task ids returned by the engine; filled inside a synchronized block on the handler thread.
     */
    private List<String> task_list = new ArrayList<>();
    private Timer timer;
    /**
     * Two-digit minute and second texts of fileTime, built once in initView and reused for all
     * duration labels.
     */
    String mm, ss;
    /**
     * Set only while playback is paused by the user, so the next tap resumes instead of reloading
     * the source.
     */
    private boolean isPause;
    /**
     * Set only in "new" mode; saveVoice reads its length as voice_byte.
     */
    File file;
    private CenterLayoutManager centerLayoutManager;//滚动居中
    /**
     * Becomes true once a transcript with at least one sentence is shown; until then seekbar moves
     * skip the highlighting loop.
     */
    private boolean toTextFinish = false;
    /**
     * Index of the sentence highlighted last, used as the start index for the next smooth scroll.
     */
    int lastPosition = 0;
    /**
     * Audio length in whole seconds, used for labels, the cost dialog, checkVoiceTime and
     * saveVoice.
     */
    long fileTime;
    private ChangeNameDialog changeNameDialog;
    String compressPath;//压缩后的回去本地路径
    /**
     * Remote cover URL sent on save; it stays empty for a new course until a cover upload answers,
     * and toShare then falls back to the app logo.
     */
    String imagePath = "";
    /**
     * Filled by voiceToken(); used both by the local engine in genInitParams and by the REST call
     * in urlToText.
     */
    String voiceToken = "";
    /**
     * Only set in "change" mode, from the JSON in filePath.
     */
    CourseVoiceBean voiceBean;
    /**
     * Replaced by the list parsed from a recognition result; the adapter is built on the same
     * list, so setCheck changes show after notifyDataSetChanged.
     */
    List<FileTranscriberBean.FlashResultDTO.SentencesDTO> sentences = new ArrayList<>();
    VoiceToTextAdapter toTextAdapter;
    /**
     * Rebuilt from sentences on every save as lines of "[mm:ss]text".
     */
    String subtitle = "";
    /**
     * Raw recognition JSON; it is saved with the course so that "change" mode can parse it again
     * in initView.
     */
    String content = "";
    /**
     * In "change" mode the stored URL; in "new" mode set only when upLoad succeeds, just before
     * saveVoice runs.
     */
    String mp3Url;

    @Override
    protected void initTopBar() {
        mTopLayout.setBackgroundColor(getColorr(R.color.clr_blue));
        mTopLayout.addLeftBackImageButton().setOnClickListener(view -> doOnBackPressed());
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_file_trans;
    }


    /**
     * Reads the launch extras, creates the player and handler thread, fills the views for the
     * chosen mode and formats the duration labels.
     */
    @Override
    protected void initView(View view) {
        initTopBar();
        filePath = getIntent().getStringExtra("filePath");
        where = getIntent().getStringExtra("where");
        RxPermissions rxPermissions = new RxPermissions(this);
        // requestEach emits one Permission result for each entry in permissions.
        rxPermissions.requestEach(permissions).subscribe(permission -> { // will emit 2 Permission objects
            if (!permission.granted) {
                if (permission.shouldShowRequestPermissionRationale) {

                } else {

                }
            }
        });
        centerLayoutManager = new CenterLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mPlayer = new MediaPlayer();
        Gson gson = new Gson();
        // The course JSON gives title, duration, lecturer, optional password, cover and any saved
        // transcript.
        if (where.equals("change")) {//修改编辑课程
            mTopLayout.setTitle("课程编辑");
            ll_share.setVisibility(View.VISIBLE);
            voiceBean = gson.fromJson(filePath, CourseVoiceBean.class);
            tv_title.setText(voiceBean.getVoice_title());
            // The duration comes back as text; it is parsed and divided by 1000, truncating to
            // whole seconds.
            fileTime = Integer.valueOf(FileTimeUtils.getRingDuring(voiceBean.getVoice_url())) / 1000;
            tv_teacher.setText("讲师：" + voiceBean.getAuthor_name());
            // listen_type 1 marks a password-protected course; saveVoice treats any tv_set_pw text
            // other than its placeholder label as a password.
            if (voiceBean.getListen_type() == 1) {
                tv_set_pw.setText(voiceBean.getListen_pwd());
            }
            imagePath = voiceBean.getVoice_image();
            mp3Url = voiceBean.getVoice_url();
            if (!TextUtils.isEmpty(imagePath)) {
                RequestOptions option = new RequestOptions()
                        .transform(new MultiTransformation<Bitmap>(new CenterCrop(), new RoundedCorners(20)))
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(this)
                        .load(imagePath)
                        .apply(option)
                        .into(image_bjfm);
            }
            // A previously saved transcript is parsed the same way as a fresh result, so sentences
            // and highlighting work without transcribing again.
            content = voiceBean.getContent();
            if (!TextUtils.isEmpty(content)) {
                FileTranscriberBean fileTranscriberBean = gson.fromJson(content, FileTranscriberBean.class);
                Log.e("fhxx", "fileTranscriberBean--》" + fileTranscriberBean.getFlash_result().getSentences().size());
                if (fileTranscriberBean.getFlash_result().getSentences().size() > 0) {
                    toTextFinish = true;
                    ll_zwz.setVisibility(View.GONE);
                    recycle.setVisibility(View.VISIBLE);
                    sentences.clear();
                    sentences = fileTranscriberBean.getFlash_result().getSentences();
                    recycle.setLayoutManager(centerLayoutManager);
                    toTextAdapter = new VoiceToTextAdapter(sentences);
                    recycle.setAdapter(toTextAdapter);
                }
            }
        } else if (where.equals("new")) {//新课程制作
            mTopLayout.setTitle("课程制作");
            file = new File(filePath);
            tv_title.setText(file.getName());
            // Divided by 1000 and truncated to whole seconds, as in the "change" branch.
            fileTime = FileTimeUtils.getAudioFileVoiceTime(filePath) / 1000;
        }
        // Zero-pads each part to two digits: fileTime 125 gives mm "02" and ss "05", so the end
        // label reads "02:05"; 3725 seconds gives "62:05", since minutes are not split into hours.
        if (fileTime / 60 > 9)
            mm = fileTime / 60 + "";
        else
            mm = "0" + fileTime / 60;
        if (fileTime % 60 > 9)
            ss = fileTime % 60 + "";
        else
            ss = "0" + fileTime % 60;
        // Audio under one minute shows only seconds, for example 45 seconds gives "45秒".
        if (fileTime / 60 > 0) {
            tv_voice_time2.setText("本次需要消耗" + mm + "分" + ss + "秒的时长");
            tv_voice_time.setText(mm + "分" + ss + "秒");
        } else {
            tv_voice_time2.setText("本次需要消耗" + ss + "秒的时长");
            tv_voice_time.setText(ss + "秒");
        }
        tv_end_time.setText(mm + ":" + ss);
        // The thread must be started before getLooper is used, otherwise the Handler has no
        // looper.
        mHandlerThread = new HandlerThread("process_thread");
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());
        initListener();
    }

    /**
     * Runs on every resume: user info refreshes the remaining-time label, and a fresh token in
     * "new" mode leads to doInit, which re-creates the engine that onStop released.
     */
    @Override
    protected void onResume() {
        super.onResume();
        GetUserInfo();
        voiceToken();//获取语音转文字的Token
    }

    private void initListener() {

        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                Log.e("fhxx", "setOnSeekBarChangeListener--》" + i);
                if (toTextFinish) {
                    int position = 0;
                    for (int m = 0; m < sentences.size(); m++) {
                        sentences.get(m).setCheck(false);
                        if (i > sentences.get(m).getBegin_time() && i < sentences.get(m).getEnd_time()) {
                            sentences.get(m).setCheck(true);
                            position = m;

                        }
                    }
                    toTextAdapter.notifyDataSetChanged();
                    // Scrolls from the previous highlight to the new one so the current sentence
                    // moves into view.
                    centerLayoutManager.smoothScrollToPosition(recycle, new RecyclerView.State(), lastPosition, position);
                    if (lastPosition != position)
                        lastPosition = position;

                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops the ticks so they don't move the thumb while the user drags it.
                stopTimer();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks to the dragged position and restarts the ticks from there.
                mPlayer.seekTo(seekBar.getProgress());
                getProgress();
            }
        });
    }

    /**
     * Dispatches clicks by view id: save, share, recharge, transcription, cover, playback controls
     * and the three editable fields.
     */
    public void ViewClick(View v) {
        switch (v.getId()) {
            case R.id.ll_save://保存
                showLoadingDialog("保存中...");
                // A new recording has no remote URL yet, so it is uploaded first and upLoad calls
                // saveVoice(1) on success; an existing course saves directly.
                if (where.equals("new")) {
                    upLoad();
                } else {
                    saveVoice(1);
                }
                break;
            case R.id.ll_share://分享
                showLoadingDialog("分享中...");
                // Mode 2 saves first and then opens sharing from the save response handler.
                saveVoice(2);
                break;
            case R.id.tv_to_pay://充值
                startActivity(new Intent(this, CoursePayActivity.class));
                break;
            case R.id.tv_start_text://开始转文字
                // Shows the cost in seconds; only on confirm does checkVoiceTime ask the server
                // whether enough time remains.
                TipDialog tipDialog = new TipDialog(this);
                tipDialog.show();
                tipDialog.setTitle("提示");
                tipDialog.setMsg("本次将消耗" + fileTime + "秒，是否继续？");
                tipDialog.setOnDialogClick(new TipDialog.OnDialogClick() {
                    @Override
                    public void onSureClick() {
                        checkVoiceTime((int) fileTime);
                        tipDialog.dismiss();
                    }
                });


                break;
            case R.id.image_bjfm://修改封面
                // Single JPEG pick, cropped and compressed; the result returns to onActivityResult
                // under CHOOSE_REQUEST.
                PictureSelector.create(this)
                        .openGallery(PictureConfig.TYPE_IMAGE)
                        .imageSpanCount(4)
                        .maxSelectNum(1)
                        .selectionMode(PictureConfig.SINGLE)
                        .previewImage(true)
                        .isCamera(true)
                        .imageFormat(PictureMimeType.JPEG)
                        .isZoomAnim(true)
                        .enableCrop(true)
                        .compress(true)
                        .freeStyleCropEnabled(true)
                        .showCropGrid(true)
                        .cropWH(80, 80)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
                break;

            case R.id.image_voice_start:
                try {
                    if (mPlayer.isPlaying()) {//播放
                        isPause = true;
                        image_voice_start.setImageResource(R.mipmap.icon_kcbj_satrt);
                        mPlayer.pause();
                        stopTimer();
                    } else {//暂停
                        image_voice_start.setImageResource(R.mipmap.icon_kcbj_pause);
                        // isPause, set only while paused, tells a resume from a first start. A
                        // first start resets the player and loads the local file or the stored URL.
                        if (isPause) {
                            isPause = false;
                            mPlayer.start();
                        } else {
                            mPlayer.reset();
                            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            if (where.equals("new"))
                                mPlayer.setDataSource(filePath);
                            else
                                mPlayer.setDataSource(voiceBean.getVoice_url());
                            // prepareAsync returns at once, so a remote URL doesn't hold up the
                            // screen; playback starts when the source is prepared, unless the
                            // screen was left meanwhile.
                            mPlayer.setOnPreparedListener(mp -> {
                                if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED))
                                    return;
                                mp.start();
                                mp.setLooping(true);//循环播放
                                seekbar.setMax(mp.getDuration());
                                getProgress();
                            });
                            mPlayer.prepareAsync();// . 准备播放
                            return;
                        }
                        seekbar.setMax(mPlayer.getDuration());
                        seekbar.setProgress(mPlayer.getCurrentPosition());
                        getProgress();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.image_jin://快进
                // Skips 10 s forward. The seekbar is set from the position after the seek.
                mPlayer.seekTo(mPlayer.getCurrentPosition() + 10000);
                seekbar.setProgress(mPlayer.getCurrentPosition());
                getProgress();
                break;
            case R.id.image_tui://快退
                // Skips 10 s back, the mirror of the fast-forward case.
                mPlayer.seekTo(mPlayer.getCurrentPosition() - 10000);
                seekbar.setProgress(mPlayer.getCurrentPosition());
                getProgress();
                break;
            case R.id.tv_title:
                // The new title must be non-empty; an empty entry keeps the dialog open with a
                // toast.
                changeNameDialog = new ChangeNameDialog(this);
                changeNameDialog.show();
                changeNameDialog.setTitle("课程标题");
                changeNameDialog.setHint(tv_title.getText().toString());
                changeNameDialog.setmOnDialogClick(content -> {
                    if (content != null && content.length() > 0) {
                        tv_title.setText(content);
                        changeNameDialog.dismiss();
                    } else {
                        ToastUtil.showToast("请输入课程标题");
                    }

                });
                break;
            case R.id.tv_teacher://编辑老师
                // The label keeps the "讲师：" prefix, which saveVoice and the share code strip
                // again.
                changeNameDialog = new ChangeNameDialog(this);
                changeNameDialog.show();
                changeNameDialog.setTitle("编辑讲师");
                changeNameDialog.setHint("请输入讲师的备注");
                changeNameDialog.setmOnDialogClick(content -> {
                    if (content != null && content.length() > 0) {
                        tv_teacher.setText("讲师：" + content);
                        changeNameDialog.dismiss();
                    } else {
                        ToastUtil.showToast("请输入讲师的备注");
                    }

                });
                break;
            case R.id.tv_set_pw://设置密码
                changeNameDialog = new ChangeNameDialog(this);
                changeNameDialog.show();
                changeNameDialog.setTitle("设置密码");
                changeNameDialog.setHint("请输入6-8位数字密码");
                changeNameDialog.setmOnDialogClick(content -> {
                    if (content != null && content.length() > 0) {
                        // As the hint asks, only 6 to 8 digits are accepted.
                        if (content.length() > 8) {
                            ToastUtil.showToast("密码过长");
                        } else if (content.length() < 6 || !TextUtils.isDigitsOnly(content)) {
                            ToastUtil.showToast("请输入6-8位数字密码");
                        } else {
                            tv_set_pw.setText(content);
                            changeNameDialog.dismiss();
                        }
                    } else {
                        ToastUtil.showToast("请输入密码");
                    }

                });
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && null != data) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                compressPath = selectList.get(0).getCompressPath();
                Log.e("fhxx", "压缩后路径---》" + compressPath);
                RequestOptions option = new RequestOptions()
                        .transform(new MultiTransformation<Bitmap>(new CenterCrop(), new RoundedCorners(20)))
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(this)
                        .load(compressPath)
                        .apply(option)
                        .into(image_bjfm);
                // imagePath changes only when this upload answers, so a save made before then
                // sends the previous cover.
                upLoadPic(compressPath);
            }
        }
    }

    @Override
    protected void onStop() {
        Log.i(TAG, "onStop");
        super.onStop();
        nui_instance.release();
        mInit = false;
        if (mPlayer.isPlaying()) {
            mPlayer.stop();
            stopTimer();
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer reads the player, so it is stopped before the player is released.
        stopTimer();
        mPlayer.release();
        mHandlerThread.quitSafely();
    }

    /**
     * 获取用户基本信息
     */
    private void GetUserInfo() {
        ApiManager.NetApi()
                .GetUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSubscriber<NetBean<UserInfoBean>>() {
                    @Override
                    public void onSuccess(NetBean<UserInfoBean> netBean) {
                        UserInfoBean bean = netBean.Data;
                        if (where.equals("new")) {
                            tv_teacher.setText("讲师：" + bean.getNickname());
                        }
                        int voiceLeftTime = bean.getVoice_lefttime();
                        if (voiceLeftTime > 0) {
                            int fen = voiceLeftTime / 60;
                            int xs = fen / 60;
                            if (xs > 0) {
                                tv_surplus_time.setText(xs + "小时" + fen % 60 + "分钟");
                            } else {
                                tv_surplus_time.setText(fen % 60 + "分钟");
                            }
                        } else {
                            tv_surplus_time.setText("0分钟");
                        }


                    }
                });

    }

    /**
     * Sends the local audio as a multipart file; only a Status of 200 stores the returned URL and
     * continues to saveVoice(1).
     */
    private void upLoad() {
        File file1 = new File(filePath);
        RequestParams params = new RequestParams();
        try {
            params.put("file", file1);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        ApiManager.NetApi()
                .UpLoadFile(params.createFileRequestBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSubscriber<NetBean<String>>() {
                    @Override
                    public void onSuccess(NetBean<String> netBean) {
                        Log.e("fhxx", "MP3路径-->" + netBean.Data);
                        if (netBean.Status == 200) {
                            mp3Url = netBean.Data;
                            saveVoice(1);
                        } else {
                            ToastUtil.showToast("上传失败");
                        }


                    }
                });

    }

    /**
     * 上传图片
     */
    private void upLoadPic(String path) {
        File file1 = new File(path);
        RequestParams params = new RequestParams();
        try {
            params.put("file", file1);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        ApiManager.NetApi()
                .UpLoadPic(params.createFileRequestBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSubscriber<NetBean<String>>() {
                    @Override
                    public void onSuccess(NetBean<String> netBean) {
                        Log.e("fhxx", "图片上传路径-->" + netBean.Data);
                        imagePath = netBean.Data;

                    }
                });

    }

    /**
     * The server answers true when the account's remaining time covers fifeTime seconds; true
     * starts the route for the current mode, false shows the server message.
     */
    private void checkVoiceTime(int fifeTime) {
        ApiManager.NetApi()
                .CheckVoiceTime(fifeTime)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSubscriber<NetBean<Boolean>>() {
                    @Override
                    public void onSuccess(NetBean<Boolean> netBean) {
                        Log.e("fhxx", netBean.Data + "");
                        if (netBean.Data) {
                            if (where.equals("new")) {
                                startTranscriber();
                            } else {
                                urlToText();
                            }
                        } else {
                            ToastUtil.showToast(netBean.Message);
                        }
                    }
                });
    }

    /**
     * 阿里云语音转文字
     */
    private void urlToText() {
        AliVoiceManager.Api().UrlToText("YOUR_APP_KEY", voiceToken, "mp3", voiceBean.getVoice_url())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSubscriber<String>() {
                    @Override
                    public void onSuccess(String pro) {
                        Log.e("fhxx", "urlToText-->" + pro);
                        Gson gson = new Gson();
                        content = pro;
                        FileTranscriberBean fileTranscriberBean = gson.fromJson(pro, FileTranscriberBean.class);
                        Log.e("fhxx", "fileTranscriberBean-->" + fileTranscriberBean.getMessage());
                        if (fileTranscriberBean.getFlash_result().getSentences().size() > 0) {
                            toTextFinish = true;
                            ll_zwz.setVisibility(View.GONE);
                            recycle.setVisibility(View.VISIBLE);
                            sentences.clear();
                            sentences = fileTranscriberBean.getFlash_result().getSentences();
                            recycle.setLayoutManager(centerLayoutManager);
                            toTextAdapter = new VoiceToTextAdapter(sentences);
                            recycle.setAdapter(toTextAdapter);
                        } else {
                            showText(asrView, "未识别到语音");
                        }
                    }
                });
    }

    /**
     * 保存语音
     */
    private void saveVoice(int num) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        String time = sdf.format(new Date(System.currentTimeMillis()));
        RequestParams params = new RequestParams();
        // Only an existing course sends its id.
        if (where.equals("change")) {
            params.put("id", voiceBean.getId());
        }
        params.put("author_name", tv_teacher.getText().toString().replace("讲师：", ""));
        params.put("create_time", time);
        if (tv_set_pw.getText().toString().equals("设置密码")) {
            params.put("listen_pwd", "");
            params.put("listen_type", 0);
        } else {
            params.put("listen_pwd", tv_set_pw.getText().toString());
            params.put("listen_type", 1);
        }
        // Each sentence becomes "[mm:ss]text\n" from its begin time: a sentence starting at 65000
        // gives "[01:05]". With no sentences the subtitle key is left out.
        if (sentences.size() > 0) {
            subtitle = "";
            for (int i = 0; i < sentences.size(); i++) {
                subtitle = subtitle + "[" + intToString(sentences.get(i).getBegin_time()) + "]" + sentences.get(i).getText() + "\n";
            }
            params.put("subtitle", subtitle);
        }
        // A new course reports the local file size; an existing one resends its stored size.
        params.put("voice_byte", where.equals("new") ? file.length() : voiceBean.getVoice_byte());
        params.put("voice_image", imagePath);
        params.put("voice_time", fileTime);
        params.put("voice_title", tv_title.getText().toString());
        params.put("voice_url", mp3Url);
        params.put("content", content);
        ApiManager.NetApi()
                .SaveVoice(params.createRequestBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSubscriber<NetBean<String>>() {
                    @Override
                    public void onSuccess(NetBean<String> netBean) {
                        hideLoadingDialog();
                        Log.e("fhxx", "saveVoice--》" + netBean.Data);
                        ToastUtil.showToast(netBean.Message);
                        // Sharing uses the share URL of voiceBean, which exists only in "change"
                        // mode; the share button is made visible only in that mode.
                        if (num == 2) {
                            toShare(FileTranscriberActivity.this, voiceBean.getShare_url(), tv_title.getText().toString(), tv_teacher.getText().toString().replace("讲师：", ""), imagePath);
                        } else {
                            finish();
                        }

                    }
                });
    }


    /**
     * 语音转文字Token
     */

    private void voiceToken() {
        ApiManager.NetApi()
                .VoiceToken()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSubscriber<NetBean<String>>() {
                    @Override
                    public void onSuccess(NetBean<String> netBean) {
                        try {
                            JSONObject jsonObject = new JSONObject(netBean.Data);
                            String errorMsg = jsonObject.get("ErrMsg").toString();
                            JSONObject tokenObject = new JSONObject(jsonObject.get("Token").toString());
                            voiceToken = tokenObject.get("Id").toString();
                            Log.e("fhxx", "jsonObject-->" + errorMsg);
                            // Only "new" mode uses the local engine, so only it initializes on a
                            // fresh token.
                            if (where.equals("new")) {
                                doInit();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A reply without these keys makes get throw JSONException, which
                            // shows the failure text.
                            showText(asrView, "转换失败，请稍后重试");
                        }

                    }
                });
    }

    /**
     * Copies the engine's asset data, points it at the model path and a debug folder made unique
     * by a timestamp, then initializes; a failed copy returns before initialize. mInit is set only
     * for a return of 0.
     */
    private void doInit() {
        showText(asrView, "开始转字幕");
        if (!CommonUtils.copyAssetsData(this)) {
            Log.i(TAG, "copy assets failed");
            return;
        } else {
            Log.i(TAG, "copy assets data done");
        }
        String modelPath = CommonUtils.getModelPath(this);
        Log.i(TAG, "use workspace " + modelPath);
        String debugPath = getExternalCacheDir().getAbsolutePath() + "/debug_" + System.currentTimeMillis();
        FileTranscriberUtils.createDir(debugPath);
        int ret = nui_instance.initialize(this, genInitParams(modelPath, debugPath), Constants.LogLevel.LOG_LEVEL_VERBOSE);
        Log.i(TAG, "result = " + ret);
        if (ret == 0) {
            mInit = true;
        }
        nui_instance.setParams(genParams());
    }

    /**
     * Produces {"nls_config":{}}, the parameter set applied after initialize.
     */
    private String genParams() {
        String params = "";
        try {
            JSONObject dialog_param = new JSONObject();
            JSONObject tmp = new JSONObject();
            tmp.put("nls_config", dialog_param);
            params = tmp.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * The start call runs on the handler thread, and results arrive later through
     * onFileTransEventCallback.
     */
    private void startTranscriber() {
        // Without a successful doInit there is nothing to start.
        if (!mInit) {
            showText(asrView, "转换失败，请稍后重试");
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The lock on task_list guards the clear and the adds done in this task.
                synchronized (task_list) {
                    task_list.clear();
                    for (int i = 0; i < MAX_TASKS; ++i) {
                        // The engine writes the task id into this 32-byte buffer; it is turned
                        // into a String with the platform default charset.
                        byte[] task_id_bytes = new byte[32];
                        int ret = nui_instance.startFileTranscriber(genDialogParams(), task_id_bytes);
                        String task_id = new String(task_id_bytes);
                        task_list.add(task_id);
                        Log.i(TAG, "start task id " + task_id + " done with " + ret);
                    }
                }
            }
        });
    }

    /**
     * Init JSON for the engine: app key, current token, recognizer endpoint, device id, model
     * workspace and debug path. A token that is still empty here is passed as is.
     */
    private String genInitParams(String workpath, String debugpath) {
        String str = "";
        try {
            JSONObject asrParams = new JSONObject();
            asrParams.put("app_key", "YOUR_APP_KEY");
            asrParams.put("token", voiceToken);
            asrParams.put("url", "https://nls-gateway.cn-shanghai.aliyuncs.com/stream/v1/FlashRecognizer");
            asrParams.put("device_id", FileTranscriberUtils.getDeviceId());
            asrParams.put("workspace", workpath);
            asrParams.put("debug_path", debugpath);
            str = asrParams.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Produces {"file_path":filePath,"nls_config":{"format":"mp3"}}, so the file is always
     * described as mp3.
     */
    private String genDialogParams() {
        String params = "";
        try {
            JSONObject nls_config = new JSONObject();
            nls_config.put("file_path", filePath);

            JSONObject dialog_param = new JSONObject();
            dialog_param.put("format", "mp3");
            nls_config.put("nls_config", dialog_param);

            params = nls_config.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.i(TAG, "dialog params: " + params);
        return params;
    }

    /**
     * Engine callbacks and Rx handlers can call this, so the text is set on the UI thread; an
     * empty text shows a fixed placeholder instead.
     */
    private void showText(final TextView target, final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "showText text=" + text);
                if (TextUtils.isEmpty(text)) {
                    Log.w(TAG, "asr text is empty");
                    target.setText("识别文本");
                } else {
                    target.setText(text);
                }
            }
        });
    }

    /**
     * EVENT_FILE_TRANS_RESULT hands the result JSON to mVoiceHandler with what 200 so parsing and
     * view updates happen on the main thread; the upload and error events only change the status
     * text, and other events are only logged.
     */
    @Override
    public void onFileTransEventCallback(Constants.NuiEvent event, int resultCode, int arg2, AsrResult result, String task_id) {
        Log.i(TAG, "event=" + event + " task_id " + task_id);
        if (event == Constants.NuiEvent.EVENT_FILE_TRANS_UPLOADED) {
            showText(asrView, "完成上传，正在转写...");

        } else if (event == Constants.NuiEvent.EVENT_FILE_TRANS_RESULT) {//文件ASR结果输出
            Message message = new Message();
            message.what = 200;
            message.obj = result.asrResult;
            mVoiceHandler.sendMessage(message);
        } else if (event == Constants.NuiEvent.EVENT_ASR_ERROR) {
            Log.i(TAG, "error happened: " + resultCode);
            showText(asrView, "转换失败，请稍后重试");

        }


    }

    /**
     * The no-argument Handler binds to the looper of the thread constructing the activity, the
     * main thread. what 100 carries whole seconds from the timer, so 75 shows "01:15"; what 200
     * carries recognition JSON, which is parsed into sentences and shown, or reported as no speech
     * when empty.
     */
    private Handler mVoiceHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                Integer current = Integer.valueOf(msg.obj + "");
                String mm = "";
                if (current / 60 >= 10)
                    mm = current / 60 + "";
                else
                    mm = "0" + current / 60;
                String ss = "";
                if (current % 60 >= 10)
                    ss = current % 60 + "";
                else
                    ss = "0" + current % 60;
                tv_start_time.setText(mm + ":" + ss);
            } else if (msg.what == 200) {//语音转完字幕
                Log.e("fhxx", "获取到--》" + msg.obj);
                content = msg.obj.toString();
                FileTranscriberBean fileTranscriberBean = new Gson().fromJson(msg.obj.toString(), FileTranscriberBean.class);
                Log.e("fhxx", "fileTranscriberBean--》" + fileTranscriberBean.getFlash_result().getSentences().size());
                if (fileTranscriberBean.getFlash_result().getSentences().size() > 0) {
                    toTextFinish = true;
                    ll_zwz.setVisibility(View.GONE);
                    recycle.setVisibility(View.VISIBLE);
                    sentences.clear();
                    sentences = fileTranscriberBean.getFlash_result().getSentences();
                    recycle.setLayoutManager(centerLayoutManager);
                    toTextAdapter = new VoiceToTextAdapter(sentences);
                    recycle.setAdapter(toTextAdapter);
                } else {
                    showText(asrView, "未识别到语音");
                }
            }
        }
    };

    /**
     * 分享
     */
    private void toShare(Context context, String url, String title, String lecturer, String imgUrl) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, url);
        intent.setType("text/plain");
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle(title);
        oks.setTitleUrl(url);
        oks.setText("讲师：" + lecturer + "的《" + title + "》课程\n时长:" + tv_voice_time.getText().toString());
        if (TextUtils.isEmpty(imgUrl))
            oks.setImageData(BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_logo));
        else
            oks.setImageUrl(imgUrl);
        oks.setUrl(url);
        oks.show(MobSDK.getContext());
    }

    /**
     * Converts milliseconds to "mm:ss" with truncation: 65000 gives "01:05", 605000 gives "10:05".
     */
    private String intToString(int time) {
        time = time / 1000;
        String mm = "";
        if (time / 60 > 9)
            mm = time / 60 + "";
        else
            mm = "0" + time / 60;
        String ss = "";
        if (time % 60 > 9)
            ss = mm + ":" + time % 60;
        else
            ss = mm + ":0" + time % 60;
        return ss;

    }

    /**
     * The task runs on the timer's own thread and posts whole seconds to mVoiceHandler with what
     * 100 for the time label.
     */
    private void getProgress() {
        // Every call cancels the previous Timer and stores a new one in timer. Ticks run
        // immediately and then every second.
        stopTimer();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Ticks do nothing while the player is paused or stopped, so the labels hold their
                // last value.
                if (mPlayer.isPlaying()) {
                    int ms = mPlayer.getCurrentPosition();
                    seekbar.setProgress(ms);
                    Log.e("fhxx", ms + "---");
                    Message msg = new Message();
                    msg.what = 100;
                    msg.obj = ms / 1000;
                    mVoiceHandler.sendMessage(msg);
                }


            }
        }, 0, 1000);//0表示立即执行，1000表示每隔1000ms执行一次
    }


    /**
     * Cancelling an already cancelled Timer has no effect, so this can be called repeatedly; timer
     * keeps the cancelled instance.
     */
    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * This screen runs without a presenter.
     */
    @Override
    public BasePresenter getPresenter() {
        return null;
    }

}
