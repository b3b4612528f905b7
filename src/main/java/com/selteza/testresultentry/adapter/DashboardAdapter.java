/*
 * Shows a list of SampleDetails as RecyclerView cards, each with the sample number, a formatted
 * creation date and a sync status. onCreateViewHolder inflates the item layout, and ViewHolder
 * looks up its views once. onBindViewHolder fills those views for each position and attaches click
 * listeners that capture that row's details and position. A tap on the card opens the detail
 * screen, and a tap on the edit icon opens the Home screen. Both click paths cast the
 * constructor's Context to Activity, so the adapter must be built with an Activity.
 */
package com.selteza.testresultentry.adapter;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selteza.testresultentry.R;
import com.selteza.testresultentry.activity.DashboardDetails;
import com.selteza.testresultentry.activity.Home;
import com.selteza.testresultentry.bean.SampleDetails;
import com.selteza.testresultentry.db.Database;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class DashboardAdapter extends RecyclerView.Adapter<DashboardAdapter.ViewHolder> {

    private Context context;
    private List<SampleDetails> sampleList;
    private Database database;

    /**
     * The list is held as given and may be null, in which case getItemCount reports zero rows.
     */
    public DashboardAdapter(Context context, List<SampleDetails> sampleList) {
        this.context = context;
        this.sampleList = sampleList;
        this.database=new Database(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_item,parent,false);
        ViewHolder viewHolder=new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        // Holders are recycled, so every branch below sets each view's text, colour or visibility.
        // Without that, a row could keep values left over from the row it showed before.
        final SampleDetails details= sampleList.get(position);

        // A null, empty or whitespace-only sample number is shown as "Nil".
        if(details.getSampleNo()!=null && details.getSampleNo().trim().length()>0){
            viewHolder.sampleNotxt.setText(details.getSampleNo());
        }else{
            viewHolder.sampleNotxt.setText("Nil");
        }

        if(details.getCreationTime()!=null && details.getCreationTime().trim().length()>0){

            try {
                // The stored time is a 14-digit year-month-day-hour-minute-second string. It is
                // shown as abbreviated month, day and year, so the time of day is dropped. Both
                // formats use the default locale.
                SimpleDateFormat sourceDateformat=new SimpleDateFormat("yyyyMMddHHmmss");
                SimpleDateFormat targetDateformat=new SimpleDateFormat("MMM dd, yyyy");
                String currentDate = targetDateformat.format(sourceDateformat.parse(details.getCreationTime()));
                viewHolder.dateTxt.setText(currentDate);

            } catch (ParseException e) {
                e.printStackTrace();
                viewHolder.dateTxt.setText(details.getCreationTime());
            }

        }else{
            viewHolder.dateTxt.setText("");
        }

        // Only a sync value of 0 counts as pending and shows the edit icon. Any other value is
        // drawn as done.
        if(details.getIsSync()==0){
            setBackgroundColor(viewHolder.statusCard,R.color.sienna);

            viewHolder.statusImg.setImageResource(R.drawable.ic_warning);
            viewHolder.statusTxt.setTextColor(context.getResources().getColor(R.color.sienna));
            viewHolder.statusTxt.setText("Pending");
            viewHolder.editImg.setVisibility(View.VISIBLE);
        }else{
            setBackgroundColor(viewHolder.statusCard,R.color.greenDark);

            viewHolder.statusImg.setImageResource(R.drawable.ic_accept);
            viewHolder.statusTxt.setTextColor(context.getResources().getColor(R.color.greenDark));
            viewHolder.statusTxt.setText("Done");
            viewHolder.editImg.setVisibility(View.GONE);
        }

        viewHolder.sampleCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is passed on 1-based, so the first row sends 1. The sample number
                // view becomes the shared element of the transition.
                moveToDashboardDetails(viewHolder.sampleNotxt,details.getSampleID(),position+1);
            }
        });

        viewHolder.editImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Editing goes to Home with the sample ID, and this activity is finished, so Back
                // does not return to the list.
                Intent intent=new Intent(context,Home.class);
                intent.putExtra("SAMPLE_ID",details.getSampleID());
                context.startActivity(intent);
                ((Activity)context).finish();
            }
        });
    }

    /**
     * The position arrives as an int and is sent as a String extra. On Lollipop and later, the
     * view is paired with the transition name from R.string.sample_txt, which the detail screen
     * must also use for the animation to link up.
     */
    private void moveToDashboardDetails(View view, String sampleID,int position) {
        Intent intent=new Intent(context,DashboardDetails.class);
        intent.putExtra("SAMPLE_KEY",sampleID);
        intent.putExtra("POSITION",String.valueOf(position));

        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation((Activity) context,
                    Pair.create(view,context.getString(R.string.sample_txt)));
            context.startActivity(intent,options.toBundle());
        }else{
            context.startActivity(intent);
        }

    }

    /**
     * Loads the colour resource through getDrawable and sets it as the background. Below Lollipop
     * nothing happens, so the card keeps the background from its layout.
     */
    private void setBackgroundColor(View view,int colorValue){
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            view.setBackground(context.getResources().getDrawable(colorValue));
        }
    }

    @Override
    public int getItemCount() {
        return (sampleList != null) ? sampleList.size()  : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        private CardView sampleCard;
        private CardView statusCard;
        private ImageView statusImg;
        private TextView sampleNotxt;
        private TextView dateTxt;
        private TextView statusTxt;
        private ImageView editImg;

        public ViewHolder(View itemView) {
            super(itemView);
            sampleCard= itemView.findViewById(R.id.sample_card);
            statusCard= itemView.findViewById(R.id.status_card);
            statusImg= itemView.findViewById(R.id.status_img);
            sampleNotxt=itemView.findViewById(R.id.sample_no_txt);
            dateTxt=itemView.findViewById(R.id.dashboard_date_txt);
            statusTxt=itemView.findViewById(R.id.dashboard_status_txt);
            editImg=itemView.findViewById(R.id.edit_img);
        }
    }
}
