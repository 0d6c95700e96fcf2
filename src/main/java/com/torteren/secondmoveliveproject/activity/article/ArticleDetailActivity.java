package com.torteren.secondmoveliveproject.activity.article;

import com.torteren.secondmoveliveproject.base.BaseActivityNew;

/**
 * An article's page, opened with "article_index", "article_id" and "article_data".
 */
public class ArticleDetailActivity extends BaseActivityNew {
}
