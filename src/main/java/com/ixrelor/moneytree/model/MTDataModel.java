/*
 * Holds a wide, flat set of unrelated properties: user profile, ranked quote lists, news, ads,
 * orders, price alerts, chart series and more. Each private field has a plain getter and setter,
 * and no method computes, validates or converts anything. A getter returns exactly what its setter
 * last stored, and no method writes two fields except that searchAllStocks has two setters. Any
 * subset may be filled. The rest stay at Java defaults: null for objects and boxed numbers, 0 for
 * int. The one exception is chipAuth, which starts at 20. Lists, maps and the int array are stored
 * and returned by reference, so callers share state with this object instead of receiving copies.
 */
package com.ixrelor.moneytree.model;

import com.ixrelor.moneytree.bean.MarketStock;
import com.ixrelor.moneytree.bean.StockBlock;
import com.ixrelor.moneytree.model.mymodel.dynamicval;
import com.ixrelor.moneytree.model.mymodel.eachtrade;
import com.ixrelor.moneytree.model.mymodel.goldeye;
import com.ixrelor.moneytree.model.mymodel.goldhole;
import com.ixrelor.moneytree.model.mymodel.goldline;
import com.ixrelor.moneytree.model.mymodel.indexval;
import com.ixrelor.moneytree.model.mymodel.klines;
import com.ixrelor.moneytree.model.mymodel.minslines;
import com.ixrelor.moneytree.model.mymodel.selectstocks;
import com.ixrelor.moneytree.model.mymodel.stock_info;
import com.ixrelor.moneytree.model.mymodel.timelines;
import com.ixrelor.moneytree.phonegap.widget.bean.dragontiger;
import com.ixrelor.moneytree.phonegap.widget.bean.poolstock;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Fields are declared between accessors instead of in one block. Java resolves members regardless
 * of their position, so moving a field next to its accessors, or the reverse, changes nothing.
 * Because every field is private, a new field is reachable from outside only once matching
 * accessors exist.
 */
public class MTDataModel {
    /**
     * A primitive int, so an instance that was never set reads 0. A caller cannot tell an explicit
     * 0 from an untouched value, unlike the boxed Integer fields further down, which read null
     * until set.
     */
    private int outcome;
    private String pageURL;
    private String popularityUrl;
    private String detailUrl;
    /**
     * The user fields are independent of one another. Setting one never fills or clears another,
     * so a partial update on a reused instance leaves the earlier values of the other fields in
     * place.
     */
    private String userID;
    private String userNick;
    private String userImgUrl;
    private int userStatusID;
    private String userTypeName;
    private int userLv;
    private int coin;
    /**
     * The list setters below keep the exact reference they receive, and the getters hand back that
     * same list. A caller that later adds to or clears it changes what every holder of this object
     * sees. A null that is set is returned as null, never as an empty list.
     */
    private List<LiveMsg> msgs;
    private List<ChipLock> chipLock;
    private List<PrivatePositionDetail> positionList;
    private List<PrivateSunshineDetail> sunshineList;
    private String authToken;
    /**
     * Returns 0 until setDeprecated runs, because the backing int has no initializer. The field is
     * declared below its accessors, which is legal because member order inside a class does not
     * affect name resolution.
     */
    public int getDeprecated() {
        return deprecated;
    }

    public void setDeprecated(int deprecated) {
        this.deprecated = deprecated;
    }

    private int deprecated;
    /**
     * The value is kept as a String with no parsing. Any ordering or comparison between two values
     * must be done by the caller on the text.
     */
    public String getNewandroidver() {
		return newandroidver;
	}

	public void setNewandroidver(String newandroidver) {
		this.newandroidver = newandroidver;
	}

	public String getNewtip() {
		return newtip;
	}

	public void setNewtip(String newtip) {
		this.newtip = newtip;
	}

	private String newandroidver;
	private String newtip;
    public String getPopularityUrl() {
        return popularityUrl;
    }

    public void setPopularityUrl(String popularityUrl) {
        this.popularityUrl = popularityUrl;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public List<LiveMsg> getMsgs() {
        return msgs;
    }

    public void setMsgs(List<LiveMsg> msgs) {
        this.msgs = msgs;
    }

    public List<ChipLock> getChipLock() {
        return chipLock;
    }

    public void setChipLock(List<ChipLock> chipLock) {
        this.chipLock = chipLock;
    }

    public List<PrivatePositionDetail> getPositionList() {
	    return positionList;
    }

    public void setPositionList(List<PrivatePositionDetail> positionList) {
	    this.positionList = positionList;
    }
    public List<PrivateSunshineDetail> getSunshineList() {
	    return sunshineList;
    }

    public void setSunshineList(List<PrivateSunshineDetail> sunshineList) {
	    this.sunshineList = sunshineList;
    }

    private List<Live> liveList;
    /**
     * The data, yqsIndex and liveList fields are single references with no initializer, so each
     * getter returns null until its setter has run. Callers must check for null before
     * dereferencing.
     */
    private Data data;
    private YqsIndex yqsIndex;
    /**
     * These ranking lists share the element type MTQuotationStock but are fully separate fields.
     * Filling a high list never touches its low counterpart, and each stays null until its own
     * setter is called.
     */
    private List<MTQuotationStock> marketStock_changeLow;
    private List<MTQuotationStock> marketStock_changeHigh;
    private List<MTQuotationStock> turnoverate_high;
    private List<MTQuotationStock> turnoverate_low;
    private List<MTQuotationStock> value_high;
    private List<MTQuotationStock> value_low;
    /**
     * Declared here but read and written through getCmi and setCmi much further down, next to the
     * chart fields. The distance between field and accessors has no effect.
     */
    private List<STCMI> cmi;
    public int getOutcome() {
        return outcome;
    }

    public void setOutcome(int outcome) {
        this.outcome = outcome;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public YqsIndex getYqsIndex() {
        return yqsIndex;
    }

    public void setYqsIndex(YqsIndex yqsIndex) {
        this.yqsIndex = yqsIndex;
    }

    public List<Live> getLiveList() {
        return liveList;
    }

    public void setLiveList(List<Live> liveList) {
        this.liveList = liveList;
    }



    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public List<MTQuotationStock> getMarketStock_changeHigh() {
        return marketStock_changeHigh;
    }

    public void setMarketStock_changeHigh(List<MTQuotationStock> marketStock_changeHigh) {
        this.marketStock_changeHigh = marketStock_changeHigh;
    }

    public List<MTQuotationStock> getMarketStock_changeLow() {
        return marketStock_changeLow;
    }

    public void setMarketStock_changeLow(List<MTQuotationStock> marketStock_changeLow) {
        this.marketStock_changeLow = marketStock_changeLow;
    }

    public List<MTQuotationStock> getTurnoverate_high() {
        return turnoverate_high;
    }

    public void setTurnoverate_high(List<MTQuotationStock> turnoverate_high) {
        this.turnoverate_high = turnoverate_high;
    }

    public List<MTQuotationStock> getTurnoverate_low() {
        return turnoverate_low;
    }

    public void setTurnoverate_low(List<MTQuotationStock> turnoverate_low) {
        this.turnoverate_low = turnoverate_low;
    }

    public List<MTQuotationStock> getValue_high() {
        return value_high;
    }

    public void setValue_high(List<MTQuotationStock> value_high) {
        this.value_high = value_high;
    }

    public List<MTQuotationStock> getValue_low() {
        return value_low;
    }

    public void setValue_low(List<MTQuotationStock> value_low) {
        this.value_low = value_low;
    }

    /**
     * The only field with a non-default initializer. A new instance reports 20 from getChipAuth
     * until setChipAuth replaces it, so a check for 0 meaning "unset" would not work for this
     * field.
     */
    private int chipAuth = 20;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserNick() {
        return userNick;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }

    public String getUserImgUrl() {
        return userImgUrl;
    }

    public void setUserImgUrl(String userImgUrl) {
        this.userImgUrl = userImgUrl;
    }

    public int getUserStatusID() {
        return userStatusID;
    }

    public void setUserStatusID(int userStatusID) {
        this.userStatusID = userStatusID;
    }

    public int getUserLv() {
        return userLv;
    }

    public void setUserLv(int userLv) {
        this.userLv = userLv;
    }

    public String getUserTypeName() {
        return userTypeName;
    }

    public void setUserTypeName(String userTypeName) {
        this.userTypeName = userTypeName;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    /**
     * Stored as the caller's list reference. getPrivileges returns null, not an empty list, when
     * nothing has been set.
     */
    private List<Privilege> privileges;

    public List<Privilege> getPrivileges() {
        return privileges;
    }

    public void setPrivileges(List<Privilege> privileges) {
        this.privileges = privileges;
    }


    //	推送消息

    private List<Message> messages;


    public List<Message> getMessages() {
        return messages;
    }

    public void setMessages(List<Message> messages) {
        this.messages = messages;
    }

    /**
     * This single message and the messages list above are separate fields. Setting one neither
     * adds to nor reads from the other, so a caller that fills only one sees null from the other
     * getter.
     */
    private Message message;

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    /**
     * size and totalPage are plain ints with no range checks: negative values or a size larger
     * than totalPage are stored as given. Both read 0 until set.
     */
    private int size;

    private int totalPage;

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }
    //     * 美股指数
    private List<MTQuotationStock> indexInfo;

    //     * 外汇
    private List<MTQuotationSilver> futureData;

    //     * 港股指数
    private List<MTQuotationHKStock> hkinfo;

    //     * 渤海商品指数
    private List<MTQuotationBohaiInfo> bohaiData;

    //     * 板块行情
    private List<MTStockDetailData> detailData;

    //     * 重要市场数据
    private MTSpecialDataDetails SpecialData;

    //     * 指数涨跌统计数据
    private List<MTChangeDataStock> changeData;
    //     * 搜索界面
    private List<SearchStockData> searchAllStocks;

    //     * 新闻
    private List<NewsBean> headNewsList;
    private List<NewsBean> newsList;
    /**
     * Maps a String key to a list of NewsBean. The map is kept by reference, so later changes
     * through the caller's reference show up here. Map.get on a missing key returns null rather
     * than an empty list.
     */
    private Map<String, List<NewsBean>> allNewsList;

    //     * 市场极值
    private List<MTExtremeDataDetail> extremeData;

    //     * 股票分类
    private List<PlateinfoQuotation> plateinfo;

    private List<PlateinfoQuotation> mgPlate;
    private List<PlateinfoQuotation> zhPlate;
    //     * 市场概况
    private List<IndexNews> topNews;

    //     *直播
    private List<LiveMsg> spot;
    /**
     * future holds LiveMsg entries and is a separate field from futureData, which holds
     * MTQuotationSilver entries. The similar names share no storage.
     */
    private List<LiveMsg> future;

    //     *资金池，大盘资金流水
    private Pool pool;

    private String url;
    private String author;
    private String authorImgurl;
    /**
     * id is a boxed Long, so it reads null when never set. Assigning getId() to a primitive long
     * at a call site then throws NullPointerException.
     */
    private Long id;
    private String title;
    private int ptype;
    private String ptypeName;
    private int ctype;
    private String ctypeName;

    private String createTimeDate;
    /**
     * Distinct from the createTime field declared further down. Java names are case-sensitive, so
     * getCreatetime and getCreateTime read different fields, and writing one leaves the other
     * unchanged.
     */
    private Long createtime;
    private String authorInfo;
    private String content;
    /**
     * count, totalComment, totalTransfer and typeID are plain ints that start at 0. Nothing here
     * keeps them non-negative or consistent with any list length.
     */
    private int count;

    private String newsID;
    private String imgURL;
    private String issueTime;
    private String source;
    private int totalComment;
    private int totalTransfer;
    private int typeID;
    private String typeName;

    private String videoAdd;

    private List<UserStockVO> list;

    private Long createTime;

    /**
     * An int kept apart from the boxed uType field further down. No method here writes both, so
     * each must be set on its own, and they can disagree.
     */
    private int userType;

    /**
     * This single live entry is separate from liveList. Setting it does not add it to that list.
     */
    private Live live;

    /**
     * banner and banners are independent. A caller that fills only the list still gets null from
     * getBanner.
     */
    private ADBanner banner;
    private List<ADBanner> banners;
    /**
     * goods is a list of IndexAdEntity and is separate from the goodz field further down, which
     * holds one Goods object.
     */
    private List<IndexAdEntity> goods;
    public List<IndexAdEntity> getGoods() {
        return goods;
    }

    public void setGoods(List<IndexAdEntity> goods) {
        this.goods = goods;
    }

    public List<NewsBean> getHeadNewsList() {
        return headNewsList;
    }

    public void setHeadNewsList(List<NewsBean> headNewsList) {
        this.headNewsList = headNewsList;
    }

    public List<NewsBean> getNewsList() {
        return newsList;
    }

    public void setNewsList(List<NewsBean> newsList) {
        this.newsList = newsList;
    }

    public Map<String, List<NewsBean>> getAllNewsList() {
        return allNewsList;
    }

    public void setAllNewsList(Map<String, List<NewsBean>> allNewsList) {
        this.allNewsList = allNewsList;
    }

    public ADBanner getBanner() {
        return banner;
    }

    public void setBanner(ADBanner banner) {
        this.banner = banner;
    }

    public List<ADBanner> getBanners() {
        return banners;
    }

    public void setBanners(List<ADBanner> banners) {
        this.banners = banners;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public Live getLive() {
        return live;
    }

    public void setLive(Live live) {
        this.live = live;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public List<UserStockVO> getList() {
        return list;
    }

    public void setList(List<UserStockVO> list) {
        this.list = list;
    }

    public String getVideoAdd() {
        return videoAdd;
    }

    public void setVideoAdd(String videoAdd) {
        this.videoAdd = videoAdd;
    }

    public String getNewsID() {
        return newsID;
    }

    public void setNewsID(String newsID) {
        this.newsID = newsID;
    }

    public String getImgURL() {
        return imgURL;
    }

    public void setImgURL(String imgURL) {
        this.imgURL = imgURL;
    }

    public String getIssueTime() {
        return issueTime;
    }

    public void setIssueTime(String issueTime) {
        this.issueTime = issueTime;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getTotalComment() {
        return totalComment;
    }

    public void setTotalComment(int totalComment) {
        this.totalComment = totalComment;
    }

    public int getTotalTransfer() {
        return totalTransfer;
    }

    public void setTotalTransfer(int totalTransfer) {
        this.totalTransfer = totalTransfer;
    }

    public int getTypeID() {
        return typeID;
    }

    public void setTypeID(int typeID) {
        this.typeID = typeID;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getPageURL() {
        return pageURL;
    }

    public void setPageURL(String pageURL) {
        this.pageURL = pageURL;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAuthorInfo() {
        return authorInfo;
    }

    public void setAuthorInfo(String authorInfo) {
        this.authorInfo = authorInfo;
    }

    public Long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(Long createtime) {
        this.createtime = createtime;
    }

    public String getCreateTimeDate() {
        return createTimeDate;
    }

    public void setCreateTimeDate(String createTimeDate) {
        this.createTimeDate = createTimeDate;
    }

    public int getPtype() {
        return ptype;
    }

    public void setPtype(int ptype) {
        this.ptype = ptype;
    }

    public String getPtypeName() {
        return ptypeName;
    }

    public void setPtypeName(String ptypeName) {
        this.ptypeName = ptypeName;
    }

    public int getCtype() {
        return ctype;
    }

    public void setCtype(int ctype) {
        this.ctype = ctype;
    }

    public String getCtypeName() {
        return ctypeName;
    }

    public void setCtypeName(String ctypeName) {
        this.ctypeName = ctypeName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthorImgurl() {
        return authorImgurl;
    }

    public void setAuthorImgurl(String authorImgurl) {
        this.authorImgurl = authorImgurl;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }


    public Pool getPool() {
        return pool;
    }

    public void setPool(Pool pool) {
        this.pool = pool;
    }

    public List<LiveMsg> getFuture() {
        return future;
    }

    public void setFuture(List<LiveMsg> future) {
        this.future = future;
    }

    public List<LiveMsg> getSpot() {
        return spot;
    }

    public void setSpot(List<LiveMsg> spot) {
        this.spot = spot;
    }

    public List<IndexNews> getTopNews() {
        return topNews;
    }

    public void setTopNews(List<IndexNews> topNews) {
        this.topNews = topNews;
    }

    public List<MTQuotationStock> getIndexInfo() {
        return indexInfo;
    }

    public void setIndexInfo(List<MTQuotationStock> indexInfo) {
        this.indexInfo = indexInfo;
    }

    public PlateDataInfo getPlateData() {
        return plateData;
    }

    public void setPlateData(PlateDataInfo plateData) {
        this.plateData = plateData;
    }

    /**
     * Declared after its accessors. Java allows this because fields are resolved by name, not by
     * position.
     */
    private PlateDataInfo plateData;

    public List<PrivateDragon> getPrivateList() {
        return privateList;
    }

    public void setPrivateList(List<PrivateDragon> privateList) {
        this.privateList = privateList;
    }

    /**
     * privateList keeps the caller's list reference and reads null until setPrivateList runs.
     */
    private List<PrivateDragon> privateList;

    public List<MTQuotationStock> getSdlStock() {
        return sdlStock;
    }

    public void setSdlStock(List<MTQuotationStock> sdlStock) {
        this.sdlStock = sdlStock;
    }

    public String getAdurl() {
        return adurl;
    }

    public void setAdurl(String adurl) {
        this.adurl = adurl;
    }

    public String getAdtarget() {
        return adtarget;
    }

    public void setAdtarget(String adtarget) {
        this.adtarget = adtarget;
    }

    private List<MTQuotationStock> sdlStock;

    public int getAdtimeend() {
        return adtimeend;
    }

    public void setAdtimeend(int adtimeend) {
        this.adtimeend = adtimeend;
    }

    public int getAdtime() {
        return adtime;
    }

    public void setAdtime(int adtime) {
        this.adtime = adtime;
    }

    /**
     * adtime and adtimeend are plain ints with no check relating one to the other. Both start at 0
     * until their setters run.
     */
    private int adtime;
    private int adtimeend;
    private String adurl;
    private String adtarget;

    public List<PlateinfoQuotation> getZhPlate() {
        return zhPlate;
    }

    public void setZhPlate(List<PlateinfoQuotation> zhPlate) {
        this.zhPlate = zhPlate;
    }

    public List<PlateinfoQuotation> getMgPlate() {
        return mgPlate;
    }

    public void setMgPlate(List<PlateinfoQuotation> mgPlate) {
        this.mgPlate = mgPlate;
    }

    public List<PlateinfoQuotation> getPlateinfo() {
        return plateinfo;
    }

    public void setPlateinfo(List<PlateinfoQuotation> plateinfo) {
        this.plateinfo = plateinfo;
    }

    //     * 市场极值
    public List<MTExtremeDataDetail> getExtremeData() {
        return extremeData;
    }

    public void setExtremeData(List<MTExtremeDataDetail> extremeData) {
        this.extremeData = extremeData;
    }

    public List<SearchStockData> getSearchAllStocks() {
        return searchAllStocks;
    }

    /**
     * Writes the same searchAllStocks field as setSearchAllStocks near the end of the class.
     * Whichever runs last wins, and getSearchAllStocks returns that value. The method name does
     * not pair with getSearchAllStocks, so code that matches accessors by the JavaBeans getX/setX
     * convention treats setSearchAllStocks as the setter.
     */
    public void setSearchStockData(List<SearchStockData> searchStockDatas) {
        this.searchAllStocks = searchStockDatas;
    }

    public List<MTChangeDataStock> getChangeData() {
        return changeData;
    }

    public void setChangeData(List<MTChangeDataStock> changeData) {
        this.changeData = changeData;
    }

    public MTSpecialDataDetails getSpecialData() {
        return SpecialData;
    }

    /**
     * The field name starts with a capital letter, so the assignment omits this. The parameter
     * specialData differs in case, so it does not shadow the field, and the assignment still
     * reaches it.
     */
    public void setSpecialData(MTSpecialDataDetails specialData) {
        SpecialData = specialData;
    }

    public List<MTStockDetailData> getDetailData() {
        return detailData;
    }

    public void setDetailData(List<MTStockDetailData> detailData) {
        this.detailData = detailData;
    }

    public List<MTQuotationBohaiInfo> getBohaiData() {
        return bohaiData;
    }

    public void setBohaiData(List<MTQuotationBohaiInfo> bohaiData) {
        this.bohaiData = bohaiData;
    }

    public List<MTQuotationHKStock> getHkinfo() {
        return hkinfo;
    }

    public void setHkinfo(List<MTQuotationHKStock> hkinfo) {
        this.hkinfo = hkinfo;
    }

    public List<MTQuotationSilver> getFutureData() {
        return futureData;
    }

    public void setFutureData(List<MTQuotationSilver> futureData) {
        this.futureData = futureData;
    }

    /**
     * The setter for this field, setVersion, appears further down after the order accessors.
     * Placement has no effect.
     */
    private String version;

    public String getVersion() {
        return version;
    }

    private String orderID;

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    /**
     * A plain int that reads 0 until setCode runs. Nothing here maps its values to meanings.
     */
    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    private Order order;

    public Order getOrder() {
        return order;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    private Goods goodz;

    public Goods getGoodz() {
        return goodz;
    }

    public void setGoodz(Goods goodz) {
        this.goodz = goodz;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    private String stockID;

    public String getStockID() {
        return stockID;
    }

    public void setStockID(String stockID) {
        this.stockID = stockID;
    }

    /**
     * marketID is a boxed Integer and reads null when unset. Unboxing into int, for example in a
     * switch or a comparison with an int, throws NullPointerException on that null.
     */
    private Integer marketID;

    public Integer getMarketID() {
        return marketID;
    }

    public void setMarketID(Integer marketID) {
        this.marketID = marketID;
    }

    private Float yClose;

    /**
     * The accessor names keep the field's lowercase y after get and set. Renaming them changes the
     * method names that every caller must use.
     */
    public Float getyClose() {
        return yClose;
    }

    public void setyClose(Float yClose) {
        this.yClose = yClose;
    }

    /**
     * Every numeric field from alarmSW through floorAlarm is boxed (Integer, Float or Long), so
     * each reads null when absent. Arithmetic or comparison between, say, stockPrice and upPrice
     * must first check both for null, or unboxing throws NullPointerException.
     */
    private Integer alarmSW;

    public Integer getAlarmSW() {
        return alarmSW;
    }

    public void setAlarmSW(Integer alarmSW) {
        this.alarmSW = alarmSW;
    }

    /**
     * expiredTime is a boxed Long. Nothing here compares it with the current time or checks it.
     */
    private Long expiredTime;

    public Long getExpiredTime() {
        return expiredTime;
    }

    public void setExpiredTime(Long expiredTime) {
        this.expiredTime = expiredTime;
    }

    private Integer hasAlarm;

    public Integer getHasAlarm() {
        return hasAlarm;
    }

    public void setHasAlarm(Integer hasAlarm) {
        this.hasAlarm = hasAlarm;
    }

    private Float stockPrice;

    public Float getStockPrice() {
        return stockPrice;
    }

    public void setStockPrice(Float stockPrice) {
        this.stockPrice = stockPrice;
    }

    private Float stockYClose;

    public Float getStockYClose() {
        return stockYClose;
    }

    public void setStockYClose(Float stockYClose) {
        this.stockYClose = stockYClose;
    }

    private Integer isStop;

    public Integer getIsStop() {
        return isStop;
    }

    public void setIsStop(Integer isStop) {
        this.isStop = isStop;
    }

    /**
     * upPrice, downPrice, topPrice and floorPrice each share a prefix with an Integer alarm field
     * further down. The class keeps no link between a price and its alarm, so setting one leaves
     * the other as it was.
     */
    private Float upPrice;

    public Float getUpPrice() {
        return upPrice;
    }

    public void setUpPrice(Float upPrice) {
        this.upPrice = upPrice;
    }

    private Float downPrice;

    public Float getDownPrice() {
        return downPrice;
    }

    public void setDownPrice(Float downPrice) {
        this.downPrice = downPrice;
    }

    private Float topPrice;

    public Float getTopPrice() {
        return topPrice;
    }

    public void setTopPrice(Float topPrice) {
        this.topPrice = topPrice;
    }

    private Float floorPrice;

    public Float getFloorPrice() {
        return floorPrice;
    }

    public void setFloorPrice(Float floorPrice) {
        this.floorPrice = floorPrice;
    }

    private Integer upAlarm;

    public Integer getUpAlarm() {
        return upAlarm;
    }

    public void setUpAlarm(Integer upAlarm) {
        this.upAlarm = upAlarm;
    }

    private Integer downAlarm;

    public Integer getDownAlarm() {
        return downAlarm;
    }

    public void setDownAlarm(Integer downAlarm) {
        this.downAlarm = downAlarm;
    }

    private Integer topAlarm;

    public Integer getTopAlarm() {
        return topAlarm;
    }

    public void setTopAlarm(Integer topAlarm) {
        this.topAlarm = topAlarm;
    }

    private Integer floorAlarm;

    public Integer getFloorAlarm() {
        return floorAlarm;
    }

    public void setFloorAlarm(Integer floorAlarm) {
        this.floorAlarm = floorAlarm;
    }

    /**
     * The values are Boolean objects, so Map.get returns null both for a missing key and for a key
     * mapped to null. Unboxing that result into a boolean throws NullPointerException, so readers
     * need a null check or a default.
     */
    private Map<String, Boolean> appConfigs;

    public Map<String, Boolean> getAppConfigs() {
        return appConfigs;
    }

    public void setAppConfigs(Map<String, Boolean> appConfigs) {
        this.appConfigs = appConfigs;
    }

    /**
     * Boxed, so unReadCount reads null rather than 0 when it has not been set.
     */
    private Integer unReadCount;

    public Integer getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(Integer unReadCount) {
        this.unReadCount = unReadCount;
    }

    private String shipSpace;

    public String getShipSpace() {
        return shipSpace;
    }

    public void setShipSpace(String shipSpace) {
        this.shipSpace = shipSpace;
    }

    private String description;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    private String sn;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    /**
     * orgPrice and sellPrice are boxed Floats that read null until set. Nothing here enforces any
     * relation between the two values.
     */
    private Float orgPrice;

    public Float getOrgPrice() {
        return orgPrice;
    }

    public void setOrgPrice(Float orgPrice) {
        this.orgPrice = orgPrice;
    }

    private Float sellPrice;

    public Float getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(Float sellPrice) {
        this.sellPrice = sellPrice;
    }

    private String img;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    private Integer uType;

    /**
     * Uses the same lowercase-after-get pattern as getyClose. uType is an Integer, independent of
     * the int userType field above.
     */
    public Integer getuType() {
        return uType;
    }

    public void setuType(Integer uType) {
        this.uType = uType;
    }

    private String uTypeName;

    public String getuTypeName() {
        return uTypeName;
    }

    public void setuTypeName(String uTypeName) {
        this.uTypeName = uTypeName;
    }


    //    权益卡
    private List<UserResources> resources = null;

    /**
     * The field's explicit null initializer matches Java's default. getResources returns null
     * until setResources runs, the same as for fields without an initializer.
     */
    public List<UserResources> getResources() {
        return resources;
    }

    public void setResources(List<UserResources> resources) {
        this.resources = resources;
    }

    /**
     * getUserFun returns the stored array itself, so writing into its elements changes this
     * object's state. setUserFun keeps the caller's array without copying it, and a null or empty
     * array is stored as given.
     */
    private int[] userFun;

    public int[] getUserFun() {
        return userFun;
    }

    public void setUserFun(int[] userFun) {
        this.userFun = userFun;
    }

    public int getChipAuth() {
        return chipAuth;
    }

    public void setChipAuth(int chipAuth) {
        this.chipAuth = chipAuth;
    }



    /**
     * type is a free-form String. Nothing here restricts it to a set of values.
     */
    private String type;



    //分时图
    private STIndex index;
    /**
     * index and stockInfo are single chart-related objects. Each getter returns null until its own
     * setter runs.
     */
    private STStock stockInfo;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public STIndex getIndex() {
        return index;
    }

    public void setIndex(STIndex index) {
        this.index = index;
    }

    public STStock getStockInfo() {
        return stockInfo;
    }

    public void setStockInfo(STStock stockInfo) {
        this.stockInfo = stockInfo;
    }

    public List<STCMI> getCmi() {
        return cmi;
    }

    public void setCmi(List<STCMI> cmi) {
        this.cmi = cmi;
    }

    //    仓位对比
    private STPositionsDetail positionsDetail;

    public STPositionsDetail getPositionsDetail() {
        return positionsDetail;
    }

    public void setPositionsDetail(STPositionsDetail positionsDetail) {
        this.positionsDetail = positionsDetail;
    }

    //    查询模拟交易
    private List<STTradeInfo> queryResult;

    public List<STTradeInfo> getQueryResult() {
        return queryResult;
    }

    public void setQueryResult(List<STTradeInfo> queryResult) {
        this.queryResult = queryResult;
    }

    private NewsBean news;

    public NewsBean getNews() {
        return news;
    }

    public void setNews(NewsBean news) {
        this.news = news;
    }

    private int uIconLv;

    /**
     * The matching setter, setuIconLv, is declared further down after the authName accessors. The
     * field is a plain int and starts at 0.
     */
    public int getuIconLv() {
        return uIconLv;
    }


    /**
     * Each row is a LinkedHashMap, which iterates its keys in insertion order, so code that
     * renders columns by iterating a row depends on the order in which entries were put. Values
     * are typed Object, so readers must cast them.
     */
    private List<LinkedHashMap<String, Object>> selectData;

    public List<LinkedHashMap<String, Object>> getSelectData() {
        return selectData;
    }

    public void setSelectData(List<LinkedHashMap<String, Object>> selectData) {
        this.selectData = selectData;
    }

    /**
     * orgData has the same row structure as selectData but is a separate list. Filling one leaves
     * the other null.
     */
    private List<LinkedHashMap<String, Object>> orgData;
    public List<LinkedHashMap<String, Object>> getOrgData() {
        return orgData;
    }

    public void setOrgData(List<LinkedHashMap<String, Object>> orgData) {
        this.orgData = orgData;
    }

    private List<SearchRecord> recommendList;

    public List<SearchRecord> getRecommendList() {
        return recommendList;
    }

    public void setRecommendList(List<SearchRecord> recommendList) {
        this.recommendList = recommendList;
    }

    //    自选股
    private List<CustomSelectedStock> cssStocks;

    public List<CustomSelectedStock> getCssStocks() {
        return cssStocks;
    }

    public void setCssStocks(List<CustomSelectedStock> cssStocks) {
        this.cssStocks = cssStocks;
    }

    private String cssType;

    public String getCssType() {
        return cssType;
    }

    public void setCssType(String cssType) {
        this.cssType = cssType;
    }

    private String authName;

    public String getAuthName() {
        return authName;
    }

    public void setAuthName(String authName) {
        this.authName = authName;
    }


    public void setuIconLv(int uIconLv) {
        this.uIconLv = uIconLv;
    }

    /**
     * customstock, marketstocks and block_stockrl all hold MarketStock lists but are separate
     * fields. Each getter returns only what its own setter stored.
     */
    private List<MarketStock> customstock;
    public List<MarketStock> getCustomstock() {
        return customstock;
    }

    public void setCustomstock(List<MarketStock> customstock) {
        this.customstock = customstock;
    }

    /**
     * plateList has the same element type as chipLock but is a separate field. Neither setter
     * affects the other list.
     */
    private List<ChipLock> plateList;
    public List<ChipLock> getPlateList() {
        return plateList;
    }

    public void setPlateList(List<ChipLock> plateList) {
        this.plateList = plateList;
    }

    //    龙虎榜
    private List<dragontiger> dragontigerList;

    public List<dragontiger> getDragontigerList() {
        return dragontigerList;
    }

    public void setDragontigerList(List<dragontiger> dragontigerList) {
        this.dragontigerList = dragontigerList;
    }

    private poolstock poolist;

    public poolstock getPoolist() {
        return poolist;
    }

    public void setPoolist(poolstock poolist) {
        this.poolist = poolist;
    }

    private List<MarketStock> marketstocks;
    public List<MarketStock> getMarketstocks() {
        return marketstocks;
    }

    public void setMarketstocks(List<MarketStock> marketstocks) {
        this.marketstocks = marketstocks;
    }

    private List<selectstocks> selectstock;
    public List<selectstocks> getSelectstock() {
        return selectstock;
    }

    public void setSelectstock(List<selectstocks> selectstock) {
        this.selectstock = selectstock;
    }

    /**
     * The field and its element type share the name indexval. In a declaration the name resolves
     * as the type, but in an expression inside this class a bare indexval means the field, so
     * static members of the type would need its qualified name here. The same holds for eachtrade,
     * stock_info, goldline, goldeye, goldhole and dynamicval below.
     */
    private List<indexval> indexval;

    public List<indexval> getIndexval() {
        return indexval;
    }

    public void setIndexval(List<indexval> indexval) {
        this.indexval = indexval;
    }

    private List<eachtrade> eachtrade;

    public List<eachtrade> getEachtrade() {
        return eachtrade;
    }

    public void setEachtrade(List<eachtrade> eachtrade) {
        this.eachtrade = eachtrade;
    }

    private List<stock_info> stock_info;

    public List<stock_info> getStock_info() {
        return stock_info;
    }

    public void setStock_info(List<stock_info> stock_info) {
        this.stock_info = stock_info;
    }

    /**
     * The kline lists for each period and variant are separate fields of the same type. Nothing
     * derives one period or variant from another, so each must be filled on its own and may be
     * null while others are set.
     */
    private List<klines> kline_month_rright;

    public List<klines> getKline_month_rright() {
        return kline_month_rright;
    }

    public void setKline_month_rright(List<klines> kline_month_rright) {
        this.kline_month_rright = kline_month_rright;
    }

    private List<klines> kline_day_lright;

    public List<klines> getKline_day_lright() {
        return kline_day_lright;
    }

    public void setKline_day_lright(List<klines> kline_day_lright) {
        this.kline_day_lright = kline_day_lright;
    }

    private List<klines> kline_day_rright;

    public List<klines> getKline_day_rright() {
        return kline_day_rright;
    }

    public void setKline_day_rright(List<klines> kline_day_rright) {
        this.kline_day_rright = kline_day_rright;
    }

    private List<klines> kline_week_lright;
    private List<klines> kline_week_rright;

    public List<klines> getKline_week_lright() {
        return kline_week_lright;
    }

    public void setKline_week_lright(List<klines> kline_week_lright) {
        this.kline_week_lright = kline_week_lright;
    }

    public List<klines> getKline_week_rright() {
        return kline_week_rright;
    }

    public void setKline_week_rright(List<klines> kline_week_rright) {
        this.kline_week_rright = kline_week_rright;
    }

    private List<klines> kline_month_lright;

    public List<klines> getKline_month_lright() {
        return kline_month_lright;
    }

    public void setKline_month_lright(List<klines> kline_month_lright) {
        this.kline_month_lright = kline_month_lright;
    }

    private List<goldline> goldline;

    public List<goldline> getGoldline() {
        return goldline;
    }

    public void setGoldline(List<goldline> goldline) {
        this.goldline = goldline;
    }

    private List<goldeye> goldeye;

    public List<goldeye> getGoldeye() {
        return goldeye;
    }

    public void setGoldeye(List<goldeye> goldeye) {
        this.goldeye = goldeye;
    }

    private List<goldhole> goldhole;

    public List<goldhole> getGoldhole() {
        return goldhole;
    }

    public void setGoldhole(List<goldhole> goldhole) {
        this.goldhole = goldhole;
    }

    private List<dynamicval> dynamicval;

    public List<dynamicval> getDynamicval() {
        return dynamicval;
    }

    public void setDynamicval(List<dynamicval> dynamicval) {
        this.dynamicval = dynamicval;
    }


    /**
     * product_fund, minsline_5m and minsline share the element type minslines but are separate
     * lists. Setting one does not fill the others.
     */
    private List<minslines> product_fund;

    public List<minslines> getProduct_fund() {
        return product_fund;
    }

    public void setProduct_fund(List<minslines> product_fund) {
        this.product_fund = product_fund;
    }

    /**
     * Writes the same field as setSearchStockData above, so calling both leaves whichever value
     * was set last.
     */
    public void setSearchAllStocks(List<SearchStockData> searchAllStocks) {
        this.searchAllStocks = searchAllStocks;
    }

    // 5分资金流
    private List<minslines> minsline_5m;

    public List<minslines> getMinsline_5m() {
        return minsline_5m;
    }

    public void setMinsline_5m(List<minslines> minsline_5m) {
        this.minsline_5m = minsline_5m;
    }

    // 联动分时线
    private List<timelines> timeline;

    /**
     * timeline holds timelines elements. The field name is singular while the type name is plural,
     * so they are distinct names.
     */
    public List<timelines> getTimeline() {
        return timeline;
    }

    public void setTimeline(List<timelines> timeline) {
        this.timeline = timeline;
    }

    private List<minslines> minsline;

    public List<minslines> getMinsline() {
        return minsline;
    }

    public void setMinsline(List<minslines> minsline) {
        this.minsline = minsline;
    }

    /**
     * These plain period lists are separate from the lright and rright variants above. Each is
     * filled and read independently.
     */
    private List<klines> kline_day;
    private List<klines> kline_month;
    private List<klines> kline_week;

    public List<klines> getKline_day() {
        return kline_day;
    }

    public void setKline_day(List<klines> kline_day) {
        this.kline_day = kline_day;
    }

    public List<klines> getKline_month() {
        return kline_month;
    }

    public void setKline_month(List<klines> kline_month) {
        this.kline_month = kline_month;
    }

    public List<klines> getKline_week() {
        return kline_week;
    }

    public void setKline_week(List<klines> kline_week) {
        this.kline_week = kline_week;
    }

    /**
     * Held as a String rather than a boolean, so callers must compare its text. It reads null
     * until set.
     */
    private String isreadyopen;

    public String getIsreadyopen() {
        return isreadyopen;
    }

    public void setIsreadyopen(String isreadyopen) {
        this.isreadyopen = isreadyopen;
    }

    /**
     * Holds StockBlock entries from the bean package. Like the other lists, it is stored by
     * reference and returns null until set.
     */
    private List<StockBlock> stock_block;

    public List<StockBlock> getStock_block() {
        return stock_block;
    }

    public void setStock_block(List<StockBlock> stock_block) {
        this.stock_block = stock_block;
    }

    private List<MarketStock> block_stockrl;

    public List<MarketStock> getBlock_stockrl() {
        return block_stockrl;
    }

    public void setBlock_stockrl(List<MarketStock> block_stockrl) {
        this.block_stockrl = block_stockrl;
    }

    /**
     * A list of FinancialReport kept as given. getStockcompare returns the same reference that
     * setStockcompare stored.
     */
    private List<FinancialReport> stockcompare;

    public List<FinancialReport> getStockcompare() {
        return stockcompare;
    }

    public void setStockcompare(List<FinancialReport> stockcompare) {
        this.stockcompare = stockcompare;
    }
}
