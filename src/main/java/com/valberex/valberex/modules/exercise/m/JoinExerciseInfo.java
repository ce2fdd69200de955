/*
 * Serializable carrier of an exercise id, its category id and name, and share texts, handed from
 * screen to screen as an Intent extra.
 */
package com.valberex.valberex.modules.exercise.m;

import java.io.Serializable;

/**
 * @描述：分销参与活动model
 */
public class JoinExerciseInfo implements Serializable {
   public int exe_id;
   public int category_id;
   public String category_name;

   public String share_title;
   public String share_content;
   public String share_img;
   public String share_url;
}
