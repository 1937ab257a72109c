/*
 * Lists survey locations that can be searched and expanded to show up to nine past audit dates,
 * and reports start, history and per-audit taps to a listener. Two lists are kept: listBackup
 * holds every location in its given order, and list holds the rows currently shown after
 * filterData. Expansion and every listener callback use indices into listBackup, worked out by
 * getOriginalPosition from the location id, so they stay valid while a filter changes which rows
 * are visible. Binding fills the summary fields, and only for the expanded row setTableData lays
 * out the history grid.
 */
package com.rallalia.baseline.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallalia.baseline.R;
import com.rallalia.baseline.model.SurveyAudit;
import com.rallalia.baseline.model.SurveyAuditHistory;
import com.rallalia.baseline.utility.FontStyle;
import com.rallalia.baseline.utility.Utility;

import java.util.ArrayList;
import java.util.List;

public class AdapterSurveyList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Rows currently displayed, indexed by adapter position; filterData rebuilds it from
     * listBackup.
     */
    private ArrayList<SurveyAudit> list = new ArrayList<>();
    /**
     * Full unfiltered set in constructor order; its indices are what callbacks and
     * expandedPosition use.
     */
    private ArrayList<SurveyAudit> listBackup = new ArrayList<>();
    private String searchedText = "";
    /**
     * Index into listBackup of the one open row, or -1 when none is open; at most one row is
     * expanded at a time.
     */
    private int expandedPosition = -1;
    private int positionType;

    public AdapterSurveyList(Context context, int positionType, ArrayList<SurveyAudit> list, TextView textView) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.positionType = positionType;
        // Each list gets its own copy of the caller's items: the item objects are shared, but the
        // lists are not.
        listBackup.addAll(list);
        this.list.addAll(list);
        // Only turns the empty-state view on; turning it off again is left to filterData.
        if (list.size() == 0) {
            textView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.items_survey_lists, parent, false);
        return new SurveyListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        SurveyListViewHolder viewHolder = (SurveyListViewHolder) holder;
        viewHolder.txtSurveyId.setText(list.get(position).getSurveyLocation().getId());
        viewHolder.txtSurveyArea.setText(list.get(position).getSurveyLocation().getName());
        viewHolder.txtSurveyAddress.setText(list.get(position).getSurveyLocation().getAddress());
        // A null audit date means there is no last audit. The date/time block is then made
        // INVISIBLE rather than GONE, so it keeps its space and rows keep the same height.
        if (list.get(position).getAuditDate() != null) {
            // Compared as strings ignoring case, so the stored date must use the same format that
            // Utility.getDate() returns, or the "Today" label never appears.
            if (list.get(position).getAuditDate().equalsIgnoreCase(Utility.getDate())) {
                viewHolder.txtDate.setText("Today");
                viewHolder.txtDate.setTextColor(context.getResources().getColor(R.color.secondary_color));
            } else {
                viewHolder.txtDate.setText(list.get(position).getAuditDate());
                viewHolder.txtDate.setTextColor(context.getResources().getColor(R.color.hint_text));
            }
            viewHolder.txtTime.setText(list.get(position).getAuditTime());
            viewHolder.linDateTime.setVisibility(View.VISIBLE);
        } else {
            viewHolder.linDateTime.setVisibility(View.INVISIBLE);
        }
        // The shown position is mapped back to its listBackup index because expandedPosition is
        // stored that way. For example, if a filter leaves backup item 4 as the only row, position
        // 0 maps to 4 and opens when expandedPosition is 4.
        if (getOriginalPosition(position) == expandedPosition) {
            // The table is filled before the panel is shown; collapsed rows skip the table and
            // only hide the panel and divider.
            setTableData(position, viewHolder);
            viewHolder.linExpandableLayout.setVisibility(View.VISIBLE);
            viewHolder.viewLine.setVisibility(View.VISIBLE);
        } else {
            viewHolder.linExpandableLayout.setVisibility(View.GONE);
            viewHolder.viewLine.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Non-static so its click handlers can reach the adapter's listener, context and
     * getOriginalPosition.
     */
    public class SurveyListViewHolder extends RecyclerView.ViewHolder {
        private TextView txtSurveyId;
        private TextView txtSurveyArea;
        private TextView txtSurveyAddress;
        private TextView txtSurveyStart;
        private TextView txtSurveyHistory;
        private TextView txtLastAudit;
        private TextView txtDate;
        private TextView txtTime;
        private LinearLayout linDateTime;
        private LinearLayout linExpandableLayout;
        private View viewLine;
        private LinearLayout row1;
        private LinearLayout row2;
        private LinearLayout row3;
        private TextView txtCell1;
        private TextView txtCell2;
        private TextView txtCell3;
        private TextView txtCell4;
        private TextView txtCell5;
        private TextView txtCell6;
        private TextView txtCell7;
        private TextView txtCell8;
        private TextView txtCell9;
        private TextView textAuditedOn;

        public SurveyListViewHolder(View itemView) {
            super(itemView);
            txtSurveyId = itemView.findViewById(R.id.txt_survey_id);
            txtSurveyId.setTypeface(FontStyle.setTextFont(context, FontStyle.FONT_REGULAR));
            txtSurveyArea = itemView.findViewById(R.id.txt_survey_area);
            txtSurveyArea.setTypeface(FontStyle.setTextFont(context, FontStyle.FONT_LIGHT));
            txtSurveyAddress = itemView.findViewById(R.id.txt_survey_address);
            txtSurveyAddress.setTypeface(FontStyle.setTextFont(context, FontStyle.FONT_LIGHT));
            txtSurveyStart = itemView.findViewById(R.id.txt_survey_list_start);
            txtSurveyStart.setTypeface(FontStyle.setTextFont(context, FontStyle.FONT_REGULAR));
            txtSurveyHistory = itemView.findViewById(R.id.txt_survey_list_history);
            txtSurveyHistory.setTypeface(FontStyle.setTextFont(context, FontStyle.FONT_REGULAR));
            txtLastAudit = itemView.findViewById(R.id.txt_last_audit);
            txtLastAudit.setTypeface(FontStyle.setTextFont(context, FontStyle.FONT_REGULAR));
            txtDate = itemView.findViewById(R.id.txt_date);
            txtDate.setTypeface(FontStyle.setTextFont(context, FontStyle.FONT_REGULAR));
            txtTime = itemView.findViewById(R.id.txt_time);
            txtTime.setTypeface(FontStyle.setTextFont(context, FontStyle.FONT_REGULAR));
            linDateTime = itemView.findViewById(R.id.lin_date_time);
            linExpandableLayout = itemView.findViewById(R.id.lin_expand_panel);
            viewLine = itemView.findViewById(R.id.view);
            row1 = itemView.findViewById(R.id.row1);
            row2 = itemView.findViewById(R.id.row2);
            row3 = itemView.findViewById(R.id.row3);
            txtCell1 = itemView.findViewById(R.id.txt_cell1);
            txtCell1.setTypeface(FontStyle.setTextFont(context, FontStyle.FONT_REGULAR));
            txtCell2 = itemView.findViewById(R.id.txt_cell2);
            txtCell2.setTypeface(FontStyle.setTextFont(context, FontStyle.FONT_REGULAR));
            txtCell3 = itemView.findViewById(R.id.txt_cell3);
            txtCell3.setTypeface(FontStyle.setTextFont(context, FontStyle.FONT_REGULAR));
            txtCell4 = itemView.findViewById(R.id.txt_cell4);
            txtCell4.setTypeface(FontStyle.setTextFont(context, FontStyle.FONT_REGULAR));
            txtCell5 = itemView.findViewById(R.id.txt_cell5);
            txtCell5.setTypeface(FontStyle.setTextFont(context, FontStyle.FONT_REGULAR));
            txtCell6 = itemView.findViewById(R.id.txt_cell6);
            txtCell6.setTypeface(FontStyle.setTextFont(context, FontStyle.FONT_REGULAR));
            txtCell7 = itemView.findViewById(R.id.txt_cell7);
            txtCell7.setTypeface(FontStyle.setTextFont(context, FontStyle.FONT_REGULAR));
            txtCell8 = itemView.findViewById(R.id.txt_cell8);
            txtCell8.setTypeface(FontStyle.setTextFont(context, FontStyle.FONT_REGULAR));
            txtCell9 = itemView.findViewById(R.id.txt_cell9);
            txtCell9.setTypeface(FontStyle.setTextFont(context, FontStyle.FONT_REGULAR));
            textAuditedOn = itemView.findViewById(R.id.txt_audited_on);
            textAuditedOn.setTypeface(FontStyle.setTextFont(context, FontStyle.FONT_REGULAR));
            // Turned a quarter turn so the label reads vertically beside the table.
            textAuditedOn.setRotation(270f);
            // Cells 1 to 9 report indices 0 to 8, the same indices setTableData uses into the
            // location's history list. A blank cell still reports its index when tapped.
            txtCell1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // getAdapterPosition gives the row in the filtered list; converting it
                        // lets the listener look the location up by its unfiltered index.
                        onItemClickListener.onHistoryItemClick(getOriginalPosition(getAdapterPosition()), 0);
                    }
                }
            });
            txtCell2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onHistoryItemClick(getOriginalPosition(getAdapterPosition()), 1);
                    }
                }
            });
            txtCell3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onHistoryItemClick(getOriginalPosition(getAdapterPosition()), 2);
                    }
                }
            });
            txtCell4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onHistoryItemClick(getOriginalPosition(getAdapterPosition()), 3);
                    }
                }
            });
            txtCell5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onHistoryItemClick(getOriginalPosition(getAdapterPosition()), 4);
                    }
                }
            });
            txtCell6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onHistoryItemClick(getOriginalPosition(getAdapterPosition()), 5);
                    }
                }
            });
            txtCell7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onHistoryItemClick(getOriginalPosition(getAdapterPosition()), 6);
                    }
                }
            });
            txtCell8.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onHistoryItemClick(getOriginalPosition(getAdapterPosition()), 7);
                    }
                }
            });
            txtCell9.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onHistoryItemClick(getOriginalPosition(getAdapterPosition()), 8);
                    }
                }
            });
            // The start and history labels share onItemClick and are told apart by the boolean:
            // true for start, false for history.
            txtSurveyStart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(getOriginalPosition(getAdapterPosition()), true);
                    }
                }
            });
            txtSurveyHistory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(getOriginalPosition(getAdapterPosition()), false);
                    }
                }
            });
        }
    }

    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position, boolean isNext);

        void onHistoryItemClick(int position, int cellPosition);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Rebuilds list from listBackup, keeping items whose id, name or address contains the query as
     * a substring, ignoring case; an empty query keeps everything. For example, "park" keeps a
     * location named "Oak Park" but not one whose fields all lack that text. The empty-state view
     * is shown when nothing matches and hidden otherwise.
     */
    public void filterData(String text, TextView textView) {
        // The query is lowercased once here and each field is lowercased per check, so matching
        // ignores case on both sides.
        text = text.toLowerCase();
        searchedText = text;
        list.clear();
        for (int i = 0; i < listBackup.size(); i++) {
            if (listBackup.get(i).getSurveyLocation().getId().toLowerCase().contains(text) || listBackup.get(i).getSurveyLocation().getName().toLowerCase().contains(text)
                    || listBackup.get(i).getSurveyLocation().getAddress().toLowerCase().contains(text) || text.isEmpty()) {
                list.add(listBackup.get(i));
            }
        }
        // A whole-set refresh, because both the number and the identity of visible rows may
        // change.
        notifyDataSetChanged();
        if (list.size() == 0) {
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Acts as a toggle: passing the open index closes it, and any other index opens that row and
     * closes the previous one. The value is compared with getOriginalPosition results, so callers
     * should pass a listBackup index, such as the one delivered to the listener.
     */
    public void setExpandedPosition(int position) {
        if (expandedPosition == position) {
            expandedPosition = -1;
        } else {
            expandedPosition = position;
        }
        // A full refresh, so both the row being closed and the one being opened rebind.
        notifyDataSetChanged();
    }

    /**
     * Returns the index of the first listBackup entry whose location id equals the shown row's id,
     * ignoring case. With duplicate ids, every duplicate maps to that first match. If nothing
     * matches, 0 is returned.
     */
    private int getOriginalPosition(int position) {
        int clickPositionOriginal = 0;
        for (int i = 0; i < listBackup.size(); i++) {
            if (listBackup.get(i).getSurveyLocation().getId().toLowerCase().equalsIgnoreCase(list.get(position).getSurveyLocation().getId().toLowerCase())) {
                clickPositionOriginal = i;
                break;
            }
        }
        return clickPositionOriginal;
    }

    /**
     * Shows as many table rows as the audit count needs (1 to 3 audits one row, 4 to 6 two, 7 to 9
     * three). It writes each audit's date and time, split by a line break, into the cells in
     * history order.
     */
    private void setTableData(int position, SurveyListViewHolder viewHolder) {
        List<SurveyAuditHistory> surveyAuditHistories = list.get(position).getSurveyAuditHistoryList();
        int rows = surveyAuditHistories.size();
        // Only nine cells exist, so a history of 12 entries shows entries 0 to 8 and drops the
        // rest.
        if (rows > 9) {
            rows = 9;
        }
        if (rows > 6) {
            viewHolder.row1.setVisibility(View.VISIBLE);
            viewHolder.row2.setVisibility(View.VISIBLE);
            viewHolder.row3.setVisibility(View.VISIBLE);
        } else if (rows > 3) {
            viewHolder.row1.setVisibility(View.VISIBLE);
            viewHolder.row2.setVisibility(View.VISIBLE);
            viewHolder.row3.setVisibility(View.GONE);
        } else {
            // Zero audits also land here: the first row stays visible with all its cells blank,
            // and the switch below matches no case.
            viewHolder.row1.setVisibility(View.VISIBLE);
            viewHolder.row2.setVisibility(View.GONE);
            viewHolder.row3.setVisibility(View.GONE);
        }
        // Every cell is cleared first because the holder may be recycled from a row with more
        // audits. Without this, a row with 4 audits would still show cells 5 to 9 from the
        // previous one.
        viewHolder.txtCell9.setText("");
        viewHolder.txtCell8.setText("");
        viewHolder.txtCell7.setText("");
        viewHolder.txtCell6.setText("");
        viewHolder.txtCell5.setText("");
        viewHolder.txtCell4.setText("");
        viewHolder.txtCell3.setText("");
        viewHolder.txtCell2.setText("");
        viewHolder.txtCell1.setText("");
        // Cases fall through, with the only break after case 1, so entering at the count fills
        // that cell and every lower one. With rows = 5, cells 5 down to 1 get history entries 4
        // down to 0, and cells 6 to 9 stay blank.
        switch (rows) {
            case 9:
                viewHolder.txtCell9.setText(surveyAuditHistories.get(8).getAuditDate() + "\n" + surveyAuditHistories.get(8).getAuditTime());
            case 8:
                viewHolder.txtCell8.setText(surveyAuditHistories.get(7).getAuditDate() + "\n" + surveyAuditHistories.get(7).getAuditTime());
            case 7:
                viewHolder.txtCell7.setText(surveyAuditHistories.get(6).getAuditDate() + "\n" + surveyAuditHistories.get(6).getAuditTime());
            case 6:
                viewHolder.txtCell6.setText(surveyAuditHistories.get(5).getAuditDate() + "\n" + surveyAuditHistories.get(5).getAuditTime());
            case 5:
                viewHolder.txtCell5.setText(surveyAuditHistories.get(4).getAuditDate() + "\n" + surveyAuditHistories.get(4).getAuditTime());
            case 4:
                viewHolder.txtCell4.setText(surveyAuditHistories.get(3).getAuditDate() + "\n" + surveyAuditHistories.get(3).getAuditTime());
            case 3:
                viewHolder.txtCell3.setText(surveyAuditHistories.get(2).getAuditDate() + "\n" + surveyAuditHistories.get(2).getAuditTime());
            case 2:
                viewHolder.txtCell2.setText(surveyAuditHistories.get(1).getAuditDate() + "\n" + surveyAuditHistories.get(1).getAuditTime());
            case 1:
                viewHolder.txtCell1.setText(surveyAuditHistories.get(0).getAuditDate() + "\n" + surveyAuditHistories.get(0).getAuditTime());
                break;
        }
    }
}
