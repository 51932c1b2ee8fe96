/*
 * Lists audio files, each with its last-modified time and a mm:ss duration, and plays one at a
 * time through a single MediaPlayer. onCreateView restores the paths and calls initData, which
 * builds the rows and the player. The click handler marks only the tapped row as playing, resets
 * and restarts the player on that file, and clears the mark when playback completes. onDestroyView
 * releases the player.
 */
package com.teltezo.yydc.ui.fragment.wework;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ibaijian.yydc.R;

import com.teltezo.yydc.ui.adapter.bean.WorkSearchBean;
import com.teltezo.yydc.ui.adapter.work.WorkVoiceAdapter;
import com.teltezo.yydc.utils.FileTimeUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class WeWorkVoiceFragment extends Fragment {

    RecyclerView recycle;
    /**
     * One player is shared by all rows. It is reset before each new source, so tapping another row
     * stops the current sound.
     */
    MediaPlayer mPlayer;
    List<WorkSearchBean> voiceList = new ArrayList<>();
    WorkVoiceAdapter adapter;

    List<String> list;

    /**
     * For the system's re-creation: the list comes back from the arguments.
     */
    public WeWorkVoiceFragment() {
    }

    /**
     * Takes an ArrayList and hands it to the arguments directly, without the copy the sibling
     * fragments make.
     */
    public WeWorkVoiceFragment(ArrayList<String> list) {
        this.list = list;
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("list", list);
        setArguments(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_wechat_work, container, false);
        recycle = inflate.findViewById(R.id.recycle);
        if (list == null) {
            list = getArguments().getStringArrayList("list");
        }
        initData();
        return inflate;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // mPlayer is always set here because onCreateView always calls initData, which creates it.
        mPlayer.release();
    }

    private void initData() {
        // A fresh MediaPlayer is created on every initData call; onDestroyView releases it.
        mPlayer = new MediaPlayer();
        voiceList.clear();
        Log.e("fhx", list.size() + " ");
        // Formats with the device's default time zone.
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        for (int i = 0; i < list.size(); i++) {
            File file = new File(list.get(i));
            String m = "";
            String s = "";
            // The helper's value is divided by 1000 and truncated. For example, 125400 gives 125,
            // so minutes 2 pads to "02" and seconds 5 pads to "05", shown as "02:05". Minutes of
            // 100 or more print in full, so 6000 seconds shows "100:00".
            long time = FileTimeUtils.getAudioFileVoiceTime(list.get(i)) / 1000;
            if (time / 60 >= 10) {
                m = time / 60 + "";
            } else {
                m = "0" + time / 60;
            }
            if (time % 60 >= 10) {
                s = time % 60 + "";
            } else {
                s = "0" + time % 60;
            }
            long lastModified = file.lastModified();
            // File.lastModified returns 0 for a missing file, so such a row shows the start of the
            // epoch in local time.
            String format = simpleDateFormat.format(lastModified);
            // The same three-argument constructor that the file list fills with name, size and
            // path receives time, duration and path here.
            voiceList.add(new WorkSearchBean(format, m + ":" + s, list.get(i)));
        }
        adapter = new WorkVoiceAdapter(voiceList);

        recycle.setLayoutManager(new LinearLayoutManager(getContext()));
        recycle.setAdapter(adapter);

        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            if (view.getId() == R.id.tv_detail) {
                // Every row is set to not playing and only the tapped row to playing, so at most
                // one row is marked at a time.
                for (int i = 0; i < voiceList.size(); i++) {
                    voiceList.get(i).setPlaying(false);
                    if (position == i) {
                        voiceList.get(i).setPlaying(true);
                    }
                }
                // reset puts the player back in its idle state; setDataSource on a player that is
                // already prepared or started throws IllegalStateException.
                mPlayer.reset();
                mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                try {
                    mPlayer.setDataSource(voiceList.get(position).getPath());
                    // prepare is synchronous, so the main thread waits until the file is ready.
                    mPlayer.prepare();
                    mPlayer.start();
                    mPlayer.setLooping(false);
                } catch (IOException e) {
                    e.printStackTrace();
                    // No completion will come to clear the row.
                    voiceList.get(position).setPlaying(false);
                }
                // The listener is replaced on each tap and clears the row captured for that tap.
                mPlayer.setOnCompletionListener(mediaPlayer -> {
                    voiceList.get(position).setPlaying(false);
                    adapter.notifyDataSetChanged();
                });

            }
            // Refreshes on every child click, whether or not it hit tv_detail.
            adapter.notifyDataSetChanged();

        });
    }

    /**
     * Created anew in each initData call before the loop uses it.
     */
    private SimpleDateFormat simpleDateFormat;

}
