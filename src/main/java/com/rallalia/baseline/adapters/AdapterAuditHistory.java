/*
 * Shows a read-only list of survey questions, each row pairing the question text with an icon for
 * the recorded answer. The constructor copies the given questions into the adapter's own list.
 * Binding reads each question by position and picks the icon from its answer string. A click
 * listener can be registered and is kept in a field.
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
import com.rallalia.baseline.model.SurveyQuestions;
import com.rallalia.baseline.utility.FontStyle;

import java.util.ArrayList;

public class AdapterAuditHistory extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Owned copy filled in the constructor, so later changes to the caller's list do not reach the
     * rows; a new adapter is needed to show them.
     */
    private ArrayList<SurveyQuestions> list = new ArrayList<>();

    public AdapterAuditHistory(Context context, ArrayList<SurveyQuestions> list) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.list.addAll(list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.items_audit_history_lists, parent, false);
        return new SurveyListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        SurveyListViewHolder viewHolder = (SurveyListViewHolder) holder;
        viewHolder.txtQuestion.setText(list.get(position).getQuestionText());
        // Row views are recycled, so the previous row's icon is cleared first; a null answer, or
        // one other than yes, no or na, then leaves the image empty instead of showing a stale
        // icon.
        viewHolder.imageView.setImageDrawable(null);
        if (list.get(position).getAnswer() != null) {
            // Matching ignores case, so "YES", "yes" and "Yes" all select the same icon.
            if (list.get(position).getAnswer().equalsIgnoreCase("Yes")) {
                viewHolder.imageView.setImageResource(R.mipmap.yes_selected);
            } else if (list.get(position).getAnswer().equalsIgnoreCase("No")) {
                viewHolder.imageView.setImageResource(R.mipmap.no_selected);
            } else if (list.get(position).getAnswer().equalsIgnoreCase("Na")) {
                viewHolder.imageView.setImageResource(R.mipmap.na_selected);
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class SurveyListViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView txtQuestion;

        /**
         * Inner class so the holder can use the adapter's context to load the light font once per
         * created view.
         */
        public SurveyListViewHolder(View itemView) {
            super(itemView);
            txtQuestion = itemView.findViewById(R.id.txt_question_text);
            txtQuestion.setTypeface(FontStyle.setTextFont(context, FontStyle.FONT_LIGHT));
            imageView = itemView.findViewById(R.id.img_question);
        }
    }

    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position, boolean isClick);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
