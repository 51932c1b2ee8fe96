/*
 * Lists a set of file paths as rows showing the file name and a readable size, and opens a file
 * when a row's child view is clicked. The paths come from the list constructor or, after the
 * system re-creates the fragment, from the "list" argument. onCreateView restores them before
 * initData builds the WorkSearchBean rows and the adapter. getFileSize is a static helper that
 * reads a file's length through a FileChannel.
 */
package com.teltezo.yydc.ui.fragment.wework;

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
import com.teltezo.yydc.ui.adapter.work.WorkFileAdapter;
import com.teltezo.yydc.util.FileOpenUtil;
import com.teltezo.yydc.util.FileTools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

public class WeWorkFilesFragment extends Fragment {


    RecyclerView recycle;
    WorkFileAdapter adapter;

    /**
     * One row per path, where index i matches index i of list; the click handler relies on that
     * match.
     */
    List<WorkSearchBean> searchBeanList = new ArrayList<>();


    List<String> list;

    /**
     * For the system's re-creation: the list comes back from the arguments.
     */
    public WeWorkFilesFragment() {
    }

    /**
     * The path list is used as given; its order is the display order. The arguments keep a copy.
     */
    public WeWorkFilesFragment(List<String> list) {
        this.list = list;
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("list", new ArrayList<>(list));
        setArguments(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_wechat_work, container, false);
        recycle = inflate.findViewById(R.id.recycle);
        // list is null only after the no-argument constructor ran, so the copy kept in the
        // arguments is used instead. A fragment built that way without any arguments would fail
        // here.
        if (list == null) {
            list = getArguments().getStringArrayList("list");
        }
        initData();
        return inflate;
    }



    private void initData() {
        Log.e("fhx", list.size() + " ");
        // Clearing first keeps a second onCreateView from appending another copy of every row.
        searchBeanList.clear();
        for (int i = 0; i < list.size(); i++) {
            File file = new File(list.get(i));
            // Each row gets the name part of the path, the byte count from getFileSize formatted
            // by FileTools.getSize, and the full path. A missing file shows as size 0.
            searchBeanList.add(new WorkSearchBean(file.getName(), FileTools.getSize(getFileSize(list.get(i))), list.get(i)));
        }
        adapter = new WorkFileAdapter(searchBeanList);
        recycle.setLayoutManager(new LinearLayoutManager(getContext()));
        recycle.setAdapter(adapter);


        // A click on any child view at position i opens searchBeanList entry i with its stored
        // path and name.
        adapter.setOnItemChildClickListener((adapter1, view, i) -> {

            WorkSearchBean bean = searchBeanList.get(i);
            FileOpenUtil.openFile(getActivity(), bean.getPath(), bean.getName());

        });

    }

    /**
     * 取得文件大小
     */
    public static long getFileSize(String filePath) {
        FileChannel fc = null;
        long size = 0;
        try {
            // Returns 0 when the path does not exist, is a directory, or cannot be read; errors
            // are logged, never thrown.
            File f = new File(filePath);
            if (f.exists() && f.isFile()) {
                FileInputStream fis = new FileInputStream(f);
                fc = fis.getChannel();
                size = fc.size();
            } else {
                Log.e("getFileSize", "file doesn't exist or is not a file");
            }
        } catch (FileNotFoundException e) {
            Log.e("getFileSize", e.getMessage());
        } catch (IOException e) {
            Log.e("getFileSize", e.getMessage());
        } finally {
            // The channel is closed in finally so it is released even when size() throws.
            if (null != fc) {
                try {
                    fc.close();
                } catch (IOException e) {
                    Log.e("getFileSize", e.getMessage());
                }
            }
        }
        return size;
    }
}
