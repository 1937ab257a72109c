/*
 * Shows survey types as rows of a name and an image, and reports a tap on a row by its adapter
 * position. Names and image resource ids come from two parallel lists that are read at the same
 * index. A listener set through setOnItemClickListener receives the taps.
 */
package com.rallalia.baseline.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallalia.baseline.R;
import com.rallalia.baseline.utility.FontStyle;

import java.util.ArrayList;

public class AdapterSurveyTypes  extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<String> surveyTypes = new ArrayList<>();
    private ArrayList<Integer> surveyTypesImg = new ArrayList<>();

    public AdapterSurveyTypes(Context context, ArrayList<String> surveyTypes, ArrayList<Integer> surveyTypesImg) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Keeps the caller's lists rather than copies, so edits the caller makes to them show on
        // the next bind after a notify call.
        this.surveyTypes = surveyTypes;
        this.surveyTypesImg = surveyTypesImg;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.items_survey_types, parent, false);
        return new SurveyTypesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        SurveyTypesViewHolder viewHolder = (SurveyTypesViewHolder) holder;
        viewHolder.txtSurveyName.setText(surveyTypes.get(position));
        // Each position needs an image id, but getItemCount follows surveyTypes alone, so a
        // shorter surveyTypesImg list makes this get throw IndexOutOfBoundsException.
        viewHolder.imgSurveyImage.setImageResource(surveyTypesImg.get(position));
    }

    @Override
    public int getItemCount() {
        return surveyTypes.size();
    }

    public class SurveyTypesViewHolder extends RecyclerView.ViewHolder {
        private TextView txtSurveyName;
        private ImageView imgSurveyImage;

        public SurveyTypesViewHolder(View itemView) {
            super(itemView);
            txtSurveyName = itemView.findViewById(R.id.txt_survey_type);
            txtSurveyName.setTypeface(FontStyle.setTextFont(context, FontStyle.FONT_LIGHT));
            imgSurveyImage = itemView.findViewById(R.id.img_survey_type);
            // The whole row is the click target. The listener field is read at tap time, so a
            // listener set after holders are created still receives clicks.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // The position is the holder's current adapter position, which is an index
                        // into surveyTypes and surveyTypesImg.
                        onItemClickListener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }
    }

    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
