/*
 * Shows a two-level list of folders and files and drives one download per file. getChildView
 * labels each file's button from its isChecked flag and from the tasks map, and a press either
 * starts or cancels a task. download registers the xUtils request, whose callbacks report back
 * through the handler. The tasks map is the state shared between row buttons and running requests:
 * an entry is added when a request starts and removed when it finishes.
 */
package com.zalmevex.yb.hhxy.model.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.zalmevex.yb.hhxy.R;
import com.zalmevex.yb.hhxy.model.bean.FileChildBean;
import com.zalmevex.yb.hhxy.model.bean.FilleContent;
import com.zalmevex.yb.hhxy.model.bean.RecordBeen;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Courseware folders (groups) and their files (children). A file's button downloads
 * base_url + its url ("dir/file") to <external files dir>/<folder name>/<file>; pressing it again
 * while downloading cancels. Progress goes to the handler as 404 (RecordBeen with "n%"), the end
 * as 200 (done) or 201 (failed), a cancel as 110 with arg1/arg2 = group/child position.
 */
public class CouseDownLoadAdapter extends BaseExpandableListAdapter {
    private final Context context;
    private final Handler handler;
    private List<FileChildBean> groups;
    /**
     * In-flight downloads by file. FilleContent has no equals or hashCode, so entries match by
     * object identity, and a separately parsed copy of the same file is a different key.
     */
    private final Map<FilleContent, Callback.Cancelable> tasks = new HashMap<FilleContent, Callback.Cancelable>();

    public CouseDownLoadAdapter(Context context, List<FileChildBean> groups, Handler handler) {
        this.context = context;
        this.groups = groups;
        this.handler = handler;
    }

    /**
     * The caller passes its whole, grown list, so it replaces the current one.
     */
    public void addData(List<FileChildBean> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A folder whose file list is null counts as empty instead of failing.
        List<FilleContent> files = groups.get(groupPosition).getCwdata();
        return files == null ? 0 : files.size();
    }

    @Override
    public FileChildBean getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public FilleContent getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getCwdata().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions and change when the list does, which matches hasStableIds
        // returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.couse_download_group_item, parent, false);
        }
        FileChildBean group = getGroup(groupPosition);
        ((TextView) convertView.findViewById(R.id.couse_group_name)).setText(group.getName());
        ((TextView) convertView.findViewById(R.id.couse_group_size)).setText(group.getSize());
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.couse_download_child_item, parent, false);
        }
        final FilleContent file = getChild(groupPosition, childPosition);
        // The name shown is the text after the last slash, e.g. "docs/a.pdf" gives "a.pdf"; a url
        // with no slash is shown whole, since lastIndexOf returns -1.
        String url = file.getUrl();
        ((TextView) convertView.findViewById(R.id.couse_file_name)).setText(url.substring(url.lastIndexOf('/') + 1));
        ((TextView) convertView.findViewById(R.id.couse_file_progress)).setText(file.getProgress());
        Button button = (Button) convertView.findViewById(R.id.couse_file_btn);
        // Three states: already downloaded, downloading (a task exists, so a press cancels), or
        // not yet downloaded.
        button.setText(file.isChecked ? "已下载" : tasks.containsKey(file) ? "取消" : "下载");
        button.setEnabled(!file.isChecked);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One button both starts and cancels: a stored task means a download is running
                // for this file.
                Callback.Cancelable task = tasks.get(file);
                if (task != null) {
                    task.cancel();
                } else {
                    download(groupPosition, childPosition, file);
                }
            }
        });
        return convertView;
    }

    private void download(final int groupPosition, final int childPosition, final FilleContent file) {
        String url = file.getUrl();
        // Files go under the first external files directory, in a subfolder named after the group,
        // so two folders can hold files of the same name.
        File dir = new File(ContextCompat.getExternalFilesDirs(context, null)[0], getGroup(groupPosition).getName());
        dir.mkdirs();
        RequestParams params = new RequestParams(context.getString(R.string.base_url) + url);
        params.setSaveFilePath(new File(dir, url.substring(url.lastIndexOf('/') + 1)).getAbsolutePath());
        // With auto-rename off, the file keeps exactly the name chosen above instead of one taken
        // from the response.
        params.setAutoRename(false);
        // Storing the returned handle before the redraw below lets that redraw show this row as
        // cancellable.
        tasks.put(file, x.http().get(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // total is not positive when the length is unknown, and skipping that case avoids
                // dividing by zero. For example, 512 of 2048 bytes gives 512 * 100 / 2048 = 25,
                // sent as "25%".
                if (total > 0) {
                    send(404, current * 100 / total + "%");
                }
            }

            @Override
            public void onSuccess(File result) {
                send(200, "已下载");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                send(201, "下载失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                // A cancel carries only the two positions, in arg1 and arg2, not a RecordBeen.
                handler.obtainMessage(110, groupPosition, childPosition).sendToTarget();
            }

            @Override
            public void onFinished() {
                // Removing the entry returns the button to its start state, so a later press can
                // download again.
                tasks.remove(file);
            }

            private void send(int what, String contents) {
                handler.obtainMessage(what, new RecordBeen(groupPosition, childPosition, contents)).sendToTarget();
            }
        }));
        // Redraws so the pressed row picks up its new button label at once.
        notifyDataSetChanged();
    }
}
