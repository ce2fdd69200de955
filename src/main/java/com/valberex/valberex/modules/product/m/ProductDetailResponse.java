/*
 * Models a product-detail reply: identity, prices, counts, flags, sharing data, images and
 * attributes. Nested lists hold pictures and attribute pairs. Prices, view_count, product_source
 * and pic_flag are Strings, while light_flag, collect_count and collect_Flag are ints, so
 * comparisons must use the matching type. collect_Flag equal to IS_COLLECT (1) marks the product
 * as collected. The nested info classes are non-static inner classes, so Java serialization of one
 * also writes its enclosing response.
 */
package com.valberex.valberex.modules.product.m;

import java.io.Serializable;
import java.util.List;

/**
 * 获取商品详细信息返回值
 */
public class ProductDetailResponse implements Serializable {
    /**
     * 收藏过用这个值
     */
    public static final int IS_COLLECT = 1;

    /**
     * 商品唯一标识
     */
    public String product_id;
    /**
     * 产品名称
     */
    public String product_name;
    /**
     * 原始价格
     */
    public String original_price;
    /**
     * 活动价格
     */
    public String actual_price;
    /**
     * 访问量
     */
    public String view_count;
    /**
     * 亮点标示 ：0:无亮点;1:亮点
     */
    public int light_flag;
    /**
     * 产品详情Url
     */
    public String product_url;
    /**
     * 来源:0到米,1淘宝
     */
    public String product_source;
    /**
     * 淘宝联盟标识
     */
    public String tbk_flag;
    /**
     * 淘宝商品ID
     */
    public String taobao_id;
    /**
     * 收藏次数
     */
    public int collect_count;
    /**
     * 是否收藏过 : 0:未收藏;1:收藏
     * 参考：IS_COLLECT
     */
    public int collect_Flag;
    /**
     * 点评数量
     */
    public String review_count;
    /**
     * 产品标签
     */
    public List<String> tag_list;
    /**
     * 产品亮点
     */
    public List<ProductDetailAtterInfo> att_list;
    /**
     * 分享链接
     */
    public String share_url;
    /**
     * 分享图片
     */
    public String share_img;
    /**
     * 分享标题
     */
    public String share_title;
    /**
     * 分享内容
     */
    public String share_content;

    /**
     * 产品图片地址
     */
    public String product_pic;
    /**
     * 产品图片信息展示模式 : 0:只有一张主图;1,只显示商详图;2:只显示P图;3:P图与商详图混排
     */
    public String pic_flag;
    /**
     * 产品图片列表
     */
    public List<ProductDetailPicInfo> pic_list;

    /**
     * 属性名称
     */
    public String att_name;
    /**
     * 属性值
     */
    public String value;

    /**
     * 产品图片实体
     */
    public class ProductDetailPicInfo implements Serializable {
        /**
         * Same names as the outer product_pic and pic_flag, but set per picture inside pic_list.
         */
        public String product_pic;
        public String pic_flag;
    }

    /**
     * Element type of att_list. The outer att_name and value fields hold a single attribute
     * directly on the response instead.
     */
    public class ProductDetailAtterInfo implements Serializable {
        /**
         * 属性名称
         */
        public String att_name;
        /**
         * 属性值
         */
        public String value;

    }


    @Override
    public String toString() {
        // Covers every field except pic_list. The att_list elements have no toString override, so
        // they print as class name plus hash code.
        return "ProductDetailResponse{" +
                "product_id='" + product_id + '\'' +
                ", product_name='" + product_name + '\'' +
                ", original_price='" + original_price + '\'' +
                ", actual_price='" + actual_price + '\'' +
                ", view_count='" + view_count + '\'' +
                ", light_flag=" + light_flag +
                ", product_url='" + product_url + '\'' +
                ", product_source='" + product_source + '\'' +
                ", tbk_flag='" + tbk_flag + '\'' +
                ", taobao_id='" + taobao_id + '\'' +
                ", collect_count=" + collect_count +
                ", collect_Flag=" + collect_Flag +
                ", review_count='" + review_count + '\'' +
                ", tag_list=" + tag_list +
                ", att_list=" + att_list +
                ", share_url='" + share_url + '\'' +
                ", share_img='" + share_img + '\'' +
                ", share_title='" + share_title + '\'' +
                ", share_content='" + share_content + '\'' +
                ", product_pic='" + product_pic + '\'' +
                ", pic_flag='" + pic_flag + '\'' +
                ", att_name='" + att_name + '\'' +
                ", value='" + value + '\'' +
                '}';
    }
}
