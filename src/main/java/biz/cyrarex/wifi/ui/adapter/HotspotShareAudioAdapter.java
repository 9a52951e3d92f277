/*
 * Shows audio files as rows with a type icon, "title.extension", a formatted size and a checkbox
 * tied to the selection list held by the FileToTransfer singleton. Row taps and checkbox changes
 * set the AudioItem flag (0 selected, -1 not), add the item to that shared list or remove it, and
 * send "hotspot_update_share_receiver". The receiver registered in the constructor then re-checks
 * every bound checkbox against the shared list. The owner must call unregisterReceiver to release
 * that receiver.
 */
package biz.cyrarex.wifi.ui.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.format.Formatter;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.AudioItem;
import biz.cyrarex.wifi.utils.FileToTransfer;
import biz.cyrarex.wifi.utils.HotspotUtil;

import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;

public class HotspotShareAudioAdapter extends BaseAdapter {

    /**
     * Used for inflation and for registering, sending and unregistering the broadcast.
     */
    Context context;
    /**
     * Every checkbox bound so far, each held once, which the receiver checks against the shared
     * list through the AudioItem in its tag.
     */
    ArrayList<CheckBox> audioIsSelectedArrayList = new ArrayList<CheckBox>();
    /**
     * The empty list is replaced by the constructor argument, which may be null; getCount and
     * getItem then report no rows.
     */
    ArrayList<AudioItem> audioItemList = new ArrayList<AudioItem>();
    
    // Receiver
    private HotspotShareAudioUpdateReceiver updateHotspotShareReceiver;
    
    /**
     * Registering here means each instance needs one unregisterReceiver call; the caller's list is
     * kept by reference.
     */
    public HotspotShareAudioAdapter(Context context, ArrayList<AudioItem> audioItemList) {
	super();
	this.context = context;
	this.audioItemList = audioItemList;
	
	//update view receiver
        IntentFilter updateHotspotShareReceiverFilter=new IntentFilter();
        updateHotspotShareReceiverFilter.addAction("hotspot_update_share_receiver");
        updateHotspotShareReceiver=new HotspotShareAudioUpdateReceiver();
        context.registerReceiver(updateHotspotShareReceiver, updateHotspotShareReceiverFilter);
    }
    
    @Override
    public int getCount() {
	// A null list gives 0 rows, so the list view never asks getView for a row.
	return audioItemList!=null?audioItemList.size():0;
    }

    @Override
    public AudioItem getItem(int position) {
	// Returns null only for a null list; a position out of range still throws from ArrayList.get.
	return audioItemList!=null?audioItemList.get(position):null;
    }

    @Override
    public long getItemId(int position) {
	return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
	HotspotShareAudioViewHolder holder = null;
	// Reuses a recycled row only when it carries a holder tag; otherwise it inflates the layout
	// and caches its views in a new holder.
	if (convertView != null && convertView.getTag() != null) {
	    holder = (HotspotShareAudioViewHolder) convertView.getTag();
	} else {
	    convertView = View.inflate(context, R.layout.hotspot_media_show_item, null);
	    holder = new HotspotShareAudioViewHolder();
	    holder.rootViewLinearLayout = (LinearLayout) convertView.findViewById(R.id.app_show_item_rootview_ll);
	    holder.titleTextView = (TextView) convertView.findViewById(R.id.media_show_item_tv_title);
	    holder.detailTextView = (TextView) convertView.findViewById(R.id.media_show_item_tv_detail);
	    holder.audioIsSelected = (CheckBox) convertView.findViewById(R.id.app_transfer_isselected);
	    holder.audioTypeImageView = (ImageView) convertView.findViewById(R.id.media_show_item_iv);
	    convertView.setTag(holder);
	}

	// Every field of the item is read and logged on each bind, but only the path, title and size
	// feed the row.
	AudioItem item = audioItemList.get(position);
	final long audioId = item.getAudioId();
	final long audioSize = item.getDataTransferSize();
	final long audioDuration = item.getAudioDuration();
	final String audioData = item.getDataTransferPath();
	final String audioTitle = item.getDataTransferName();
	final String audioMimeType = item.getAudioMimeType();
	final String audioArtist = item.getAudioArtist();
	final String audioAlbum = item.getAudioAlbum();
	final int audioIsSelected = item.getAudioIsSelected();
	
	LogUtils.i(">>>>audioId =="+audioId);
	LogUtils.i(">>>>audioSize =="+audioSize);
	LogUtils.i(">>>>audioDuration =="+audioDuration);
	LogUtils.i(">>>>audioData =="+audioData);
	LogUtils.i(">>>>audioTitle =="+audioTitle);
	LogUtils.i(">>>>audioMimeType =="+audioMimeType);
	LogUtils.i(">>>>audioArtist =="+audioArtist);
	LogUtils.i(">>>>audioAlbum =="+audioAlbum);
	LogUtils.i(">>>>audioIsSelected =="+audioIsSelected);
	LogUtils.i("------------------------------------------");

	// get file extension
	String fileExtension = HotspotUtil.getFileExtension(audioData);
	// get file size
	String fileSize = Formatter.formatFileSize(context, audioSize);

	holder.detailTextView.setText(fileSize);
	// The title is joined with a dot to whatever extension HotspotUtil derives from the file path.
	holder.titleTextView.setText(audioTitle + "." + fileExtension);

	// Tags the checkbox with its current item so the receiver can test membership; a recycled
	// checkbox is retagged, not added again.
	holder.audioIsSelected.setTag(item);
	if (!audioIsSelectedArrayList.contains(holder.audioIsSelected)) {
	    audioIsSelectedArrayList.add(holder.audioIsSelected);
	}

	// The icon follows the extension regardless of case: "MP3" or "mp3" gives the mp3 icon, "WMA"
	// gives the wma icon, and any other value, for example "flac", gives the default icon.
	if (fileExtension.equalsIgnoreCase("mp3")) {
	    holder.audioTypeImageView.setImageResource(R.drawable.hotspot_audio_mp3);
	} else if (fileExtension.equalsIgnoreCase("wma")) {
	    holder.audioTypeImageView.setImageResource(R.drawable.hotspot_audio_wma);
	} else {
	    holder.audioTypeImageView.setImageResource(R.drawable.hotspot_audio_def);
	}

	//audio is checked
	final CheckBox audioCheckBox = holder.audioIsSelected;
	// setChecked fires the change listener below, which updates the flag, edits the shared list
	// and broadcasts first; the contains checks here then skip, so the item is never added or
	// removed twice.
	holder.rootViewLinearLayout.setOnClickListener(new OnClickListener() {
	    @Override
	    public void onClick(View v) {
		if(audioCheckBox.isChecked()) {
		    audioCheckBox.setChecked(false);
		    audioItemList.get(position).setAudioIsSelected(-1);
		    if(FileToTransfer.getInstance().getFileToTransferPath().contains(audioItemList.get(position))) {
			FileToTransfer.getInstance().getFileToTransferPath().remove(audioItemList.get(position));
			Intent intent = new Intent();
		        intent.setAction("hotspot_update_share_receiver");
		        context.sendBroadcast(intent);
		    }
		}
		else {
		    audioCheckBox.setChecked(true);
		    audioItemList.get(position).setAudioIsSelected(0);
		    if(!FileToTransfer.getInstance().getFileToTransferPath().contains(audioItemList.get(position))) {
			FileToTransfer.getInstance().getFileToTransferPath().add(audioItemList.get(position));
			Intent intent = new Intent();
		        intent.setAction("hotspot_update_share_receiver");
		        context.sendBroadcast(intent);
		    }
		}
	    }
	});
	
        // Checked sets the flag to 0 and adds the item; unchecked sets -1 and removes it. Each
        // step is guarded by contains, so duplicate events leave the shared list unchanged.
        holder.audioIsSelected.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    audioItemList.get(position).setAudioIsSelected(0);
                    if(!FileToTransfer.getInstance().getFileToTransferPath().contains(audioItemList.get(position))) {
			FileToTransfer.getInstance().getFileToTransferPath().add(audioItemList.get(position));
			Intent intent = new Intent();
		        intent.setAction("hotspot_update_share_receiver");
		        context.sendBroadcast(intent);
		    }
                }
                else {
                    audioItemList.get(position).setAudioIsSelected(-1);
                    if(FileToTransfer.getInstance().getFileToTransferPath().contains(audioItemList.get(position))) {
			FileToTransfer.getInstance().getFileToTransferPath().remove(audioItemList.get(position));
			Intent intent = new Intent();
		        intent.setAction("hotspot_update_share_receiver");
		        context.sendBroadcast(intent);
		    }
                }
            }
        });
        
        // Each bind broadcasts so the receiver, running after getView returns, gives a recycled
        // checkbox the checked state of its new item.
        Intent intent = new Intent();
        intent.setAction("hotspot_update_share_receiver");
        context.sendBroadcast(intent);
        
	return convertView;
    }
    
    class HotspotShareAudioUpdateReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	    // Checks each tracked checkbox exactly when its tagged item is in the shared list, or
	    // unchecks it when the list is null. Because the state then matches membership, the
	    // listeners it fires skip further edits and broadcasts.
	    if(intent.getAction().equals("hotspot_update_share_receiver")) {
		for(int i=0; i<audioIsSelectedArrayList.size(); i++) {
		    if(FileToTransfer.getInstance().getFileToTransferPath()!=null) {
			if(FileToTransfer.getInstance().getFileToTransferPath().contains(audioIsSelectedArrayList.get(i).getTag())) {
			    audioIsSelectedArrayList.get(i).setChecked(true);
			}
			else {
			    audioIsSelectedArrayList.get(i).setChecked(false);
			}
		    }
		    else {
			audioIsSelectedArrayList.get(i).setChecked(false);
		    }
		}
	    }
	}
    }
    
    /**
     * Call once with the same context; Context.unregisterReceiver throws IllegalArgumentException
     * for a receiver no longer registered.
     */
    public void unregisterReceiver() {
	context.unregisterReceiver(updateHotspotShareReceiver);
    }
}
