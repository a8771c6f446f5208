/*
 * Holds one article card and fills it from an Article. bind sets the title, description and
 * relative age, then calls TestUrlImage, which both decides whether the image URL is usable and
 * switches the card between image mode and description mode. Because holders are recycled, each
 * bind sets both views' visibility again.
 */
package com.belvivia.yementoday.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvivia.yementoday.R;
import com.belvivia.yementoday.data.dto.Article;
import com.squareup.picasso.Picasso;

public class MyViewHolder extends RecyclerView.ViewHolder {
    private static final String TAG = "MyViewHolder";
    private TextView mTitleArticle;
    private TextView mDescriptionArticle;
    private ImageView imageView;
    private Context context;
    private TextView time_View;
    private long passedTime_Article;

    public MyViewHolder(View itemView) {
        super(itemView);
        mTitleArticle = (TextView) itemView.findViewById(R.id.title_article);
        mDescriptionArticle = (TextView) itemView.findViewById(R.id.description_article);
        imageView = (ImageView) itemView.findViewById(R.id.image_article);
        time_View = (TextView) itemView.findViewById(R.id.time_article);
        context = itemView.getContext();
    }

    public void bind(Article article) {
        mTitleArticle.setText(article.getTitle());
        mDescriptionArticle.setText(article.getDescription());
        // The age shown is the French prefix "il y a" followed by the converted value.
        time_View.setText("il y a " + passedTimeConverter(article.getPassedTime()));
        if (TestUrlImage(article.getImage())) {
            // An exception thrown when starting the load is caught, so binding continues with the
            // text already set.
            try {
                Picasso.with(context).load(article.getImage())
                        .into(imageView);
            } catch (Exception err) {
                err.toString();
            }
        } else {
            // Rejected URLs are cleared on the Article itself, so the article no longer carries
            // that image.
            article.setImage(null);
        }
    }

    /**
     * Treats the value as minutes. Examples: 3000 gives 3000/1440 = 2, so "2j"; 90 gives 90/60 =
     * 1, so "1heures"; exactly 1440 is not over 1440 and gives "24heures"; 60 gives "60minutes". A
     * null value throws on unboxing, is caught, and yields an empty string.
     */
    public String passedTimeConverter(Long passedTime) {
        // 1440 minutes = 24 hours
        String time = "";
        try {
            if (passedTime > 1440) {
                //days
                Long val = passedTime / 1440;
                time = val + "j";
            } else if (passedTime > 60) {
                //hours
                Long val = passedTime / 60;
                time = val + "heures";
            } else {
                time = passedTime + "minutes";
            }
        } catch (Exception err) {
            err.toString();
        }
        return time;
    }


    public Boolean TestUrlImage(String url) {

        Boolean isImageExist = false;

        if (url != null) {
            String[] testUrl = url.split("images");

            String urlStart = testUrl[0];
            Log.i(TAG, "M2 : " + urlStart);

            if (urlStart.equals("http://")) {
                // With an image, the description is hidden; without one, the description is shown
                // instead.
                imageView.setVisibility(View.VISIBLE);
                mDescriptionArticle.setVisibility(View.GONE);
                isImageExist = true;
            } else {
                imageView.setVisibility(View.GONE);
                mDescriptionArticle.setVisibility(View.VISIBLE);
                isImageExist = false;
            }
        } else {
            imageView.setVisibility(View.GONE);
            mDescriptionArticle.setVisibility(View.VISIBLE);
            isImageExist = false;
        }


        return isImageExist;
    }


}
