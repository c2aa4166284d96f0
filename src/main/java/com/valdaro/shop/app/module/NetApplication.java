/*
 * Serves as the process-wide Application object: onCreate stores the instance in a static field
 * and initializes Fresco, and the static getContext and getAppContext hand that instance out as a
 * Context. The rest is a registry holding one slot per screen-side handler or listener type, for
 * the order lists, main screen, login, cart, coupons, profile and others. Setters write the slots
 * and getters read them, so code that only holds the application object can reach a handler that
 * another component registered. Every slot starts null and is returned as it stands, so a getter
 * yields null until the matching setter has run. A slot keeps its handler referenced until the
 * setter is called again, for example with null.
 */
package com.valdaro.shop.app.module;

import android.app.Application;
import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.valdaro.shop.app.ActivityLoginConfirm;
import com.valdaro.shop.app.moduleChat.activity.ActivityContacts;
import com.valdaro.shop.app.pageAddressList.ActivityAddressList;
import com.valdaro.shop.app.pageChangePassword.Activity_change_password;
import com.valdaro.shop.app.pageCollection.GoodsCollectionController;
import com.valdaro.shop.app.pageCollection.StoreCollectionController;
import com.valdaro.shop.app.pageCoupon.couponCenter.ActivityCouponCenter;
import com.valdaro.shop.app.pageCoupon.couponCenter.DataAdapterCouponCenterView;
import com.valdaro.shop.app.pageCoupon.myCoupon.ActivityMyCoupon;
import com.valdaro.shop.app.pageCoupon.myCoupon.fragment.OutdatedFragment;
import com.valdaro.shop.app.pageCoupon.myCoupon.fragment.PendingUseFragment;
import com.valdaro.shop.app.pageCoupon.myCoupon.fragment.UsedFragment;
import com.valdaro.shop.app.pageDetail.MainActivity_detail;
import com.valdaro.shop.app.pageFindBackPassword.ActivityFindBackPassword;
import com.valdaro.shop.app.pageLauncher.ActivityLauncher;
import com.valdaro.shop.app.pageLogin.Activity_login;
import com.valdaro.shop.app.pageMain.MainActivity_shouye;
import com.valdaro.shop.app.pageMain.ui.fragment.NavCarFragment;
import com.valdaro.shop.app.pageMain.ui.fragment.NavMyFragment;
import com.valdaro.shop.app.pageMain.ui.fragment.NavOrdertFragment;
import com.valdaro.shop.app.pageMyAvatar.ActivityMyAvatar;
import com.valdaro.shop.app.pageMyOrder.DataAdapterOrderView;
import com.valdaro.shop.app.pageMyOrder.ViewOrderAllOrder;
import com.valdaro.shop.app.pageMyOrder.ViewOrderReceiveShipment;
import com.valdaro.shop.app.pageMyOrder.ViewOrderWaitEvaluation;
import com.valdaro.shop.app.pageMyOrder.ViewOrderWaitPay;
import com.valdaro.shop.app.pageMyOrder.orderSubmit.ActivityOrderSubmit;
import com.valdaro.shop.app.pageOrderDetail.ActivityOrderDetail;
import com.valdaro.shop.app.pageRegister.Activity_register_finish;
import com.valdaro.shop.app.pageUserProfile.ActivityUserProfile;

/**
 * The manifest must name this class as the application class; otherwise onCreate never runs here,
 * appInstance is never set and getAppContext keeps returning null.
 */
public class NetApplication extends Application {
	/**
	 * Assigned only in onCreate, so any static caller that runs before the framework creates the
	 * application gets null.
	 */
	private static NetApplication appInstance;
	/**
	 * Handler slots for the four order-list views; each slot holds one handler at a time, so
	 * registering a second instance of the same view replaces the first.
	 */
	private ViewOrderWaitPay.RefreshHandler waitPayView = null;
	private ViewOrderReceiveShipment.ReceiveShipmentRefreshHandler receiveShipmentView = null;
	private ViewOrderWaitEvaluation.WaitEvaluationRefreshHandler waitEvaluationView = null;
	private ViewOrderAllOrder.AllOrderRefreshHandler allOrderView = null;
	/**
	 * Each slot has its own declared type, so a handler can only be stored in the slot whose type
	 * matches its class.
	 */
	private MainActivity_shouye.MessageHandler homeView = null;
	private NavMyFragment.LoginStateHandler myFragmentView = null;
	private Activity_login.LoginHandler loginView = null;
	private GoodsCollectionController.GoodsHandler goodsCollectionView = null;
	private StoreCollectionController.StoreHandler storeCollectionView = null;
	private ActivityOrderSubmit.OrderSubmitHandler orderSubmitView = null;
	private MainActivity_detail.MessageHandler detailView = null;
	private Activity_register_finish.MessageHandler registerFinishView = null;
	private NavOrdertFragment.OrdertFragmentListener ordertFragmentView = null;
	private NavCarFragment.CartHandler carFragmentView = null;
	private ActivityOrderDetail.DismissHandler orderDetailView = null;
	private DataAdapterOrderView.MessageHandler orderAdapterView = null;
	private ActivityCouponCenter.StateHandler couponCenterView = null;
	private ActivityMyCoupon.RefreshHandler myCouponView = null;
	private Activity_change_password.PasswordChangeHandler changePasswordView = null;
	/**
	 * Kept apart from couponCenterView because the coupon center activity and its adapter have
	 * different RefreshHandler types, so both can be registered at the same time.
	 */
	private DataAdapterCouponCenterView.RefreshHandler couponCenterAdapterView = null;
	/**
	 * One slot per coupon-state tab (pending use, used, outdated); each tab's handler is stored
	 * independently, so all three can be registered at once.
	 */
	private PendingUseFragment.PendingUseHandler pendingUseFragmentView = null;
	private UsedFragment.UsedHandler usedFragmentView = null;
	private OutdatedFragment.OutdatedHandler outdatedFragmentView = null;
	private ActivityLauncher.UpdateHandler launcherView = null;
	private ActivityAddressList.AddressListListener addressListView = null;
	private ActivityFindBackPassword.MessageHandler findBackPasswordView = null;
	private ActivityContacts.ContactsHandler contactsView = null;
	private ActivityUserProfile.UpdateHandler userProfileView = null;
	private ActivityLoginConfirm.LoginConfirmHandler loginConfirmView = null;
	private ActivityMyAvatar.MyAvatarListener myAvatarView = null;

	/**
	 * Same result as getAppContext; both read the static instance, so the value is the Application
	 * itself rather than an Activity, and it does not depend on any screen being alive.
	 */
	public static Context getContext() {
		return getAppContext();
	}

	/**
	 * Returns the stored reference unchanged, which is null if nothing was registered yet or the
	 * slot was cleared; callers must check before invoking it.
	 */
	public ActivityContacts.ContactsHandler getContactsView() {
		return contactsView;
	}

	public ActivityUserProfile.UpdateHandler getUserProfileView() {
		return userProfileView;
	}

	public ActivityLoginConfirm.LoginConfirmHandler getLoginConfirmView() {
		return loginConfirmView;
	}

	public ActivityMyAvatar.MyAvatarListener getMyAvatarView() {
		return myAvatarView;
	}

	/**
	 * Setters only overwrite the slot and do not check for an existing handler, so the last caller
	 * wins; passing null puts the slot back in its initial state.
	 */
	public void setLoginConfirmView(ActivityLoginConfirm.LoginConfirmHandler loginConfirmView) {
		this.loginConfirmView = loginConfirmView;
	}

	public void setContactsView(ActivityContacts.ContactsHandler contactsView) {
		this.contactsView = contactsView;
	}

	public void setAddressListView(ActivityAddressList.AddressListListener addressListView) {
		this.addressListView = addressListView;
	}

	public void setChangePasswordView(Activity_change_password.PasswordChangeHandler changePasswordView) {
		this.changePasswordView = changePasswordView;
	}

	public void setGoodsCollectionView(GoodsCollectionController.GoodsHandler goodsCollectionView) {
		this.goodsCollectionView = goodsCollectionView;
	}

	public void setStoreCollectionView(StoreCollectionController.StoreHandler storeCollectionView) {
		this.storeCollectionView = storeCollectionView;
	}

	public void setCouponCenterView(ActivityCouponCenter.StateHandler couponCenterView) {
		this.couponCenterView = couponCenterView;
	}

	public void setCouponCenterAdapterView(DataAdapterCouponCenterView.RefreshHandler couponCenterAdapterView) {
		this.couponCenterAdapterView = couponCenterAdapterView;
	}

	public void setMyCouponView(ActivityMyCoupon.RefreshHandler myCouponView) {
		this.myCouponView = myCouponView;
	}

	public void setOutdatedFragmentView(OutdatedFragment.OutdatedHandler outdatedFragmentView) {
		this.outdatedFragmentView = outdatedFragmentView;
	}

	public void setPendingUseFragmentView(PendingUseFragment.PendingUseHandler pendingUseFragmentView) {
		this.pendingUseFragmentView = pendingUseFragmentView;
	}

	public void setUsedFragmentView(UsedFragment.UsedHandler usedFragmentView) {
		this.usedFragmentView = usedFragmentView;
	}

	public void setDetailView(MainActivity_detail.MessageHandler detailView) {
		this.detailView = detailView;
	}

	public void setFindBackPasswordView(ActivityFindBackPassword.MessageHandler findBackPasswordView) {
		this.findBackPasswordView = findBackPasswordView;
	}

	public void setLauncherView(ActivityLauncher.UpdateHandler launcherView) {
		this.launcherView = launcherView;
	}

	public void setLoginView(Activity_login.LoginHandler loginView) {
		this.loginView = loginView;
	}

	public void setHomeView(MainActivity_shouye.MessageHandler homeView) {
		this.homeView = homeView;
	}

	public void setCarFragmentView(NavCarFragment.CartHandler carFragmentView) {
		this.carFragmentView = carFragmentView;
	}

	public void setMyFragmentView(NavMyFragment.LoginStateHandler myFragmentView) {
		this.myFragmentView = myFragmentView;
	}

	public void setOrdertFragmentView(NavOrdertFragment.OrdertFragmentListener ordertFragmentView) {
		this.ordertFragmentView = ordertFragmentView;
	}

	public void setMyAvatarView(ActivityMyAvatar.MyAvatarListener myAvatarView) {
		this.myAvatarView = myAvatarView;
	}

	public void setOrderAdapterView(DataAdapterOrderView.MessageHandler orderAdapterView) {
		this.orderAdapterView = orderAdapterView;
	}

	public void setAllOrderView(ViewOrderAllOrder.AllOrderRefreshHandler allOrderView) {
		this.allOrderView = allOrderView;
	}

	public void setReceiveShipmentView(ViewOrderReceiveShipment.ReceiveShipmentRefreshHandler receiveShipmentView) {
		this.receiveShipmentView = receiveShipmentView;
	}

	public void setWaitEvaluationView(ViewOrderWaitEvaluation.WaitEvaluationRefreshHandler waitEvaluationView) {
		this.waitEvaluationView = waitEvaluationView;
	}

	public void setWaitPayView(ViewOrderWaitPay.RefreshHandler waitPayView) {
		this.waitPayView = waitPayView;
	}

	public void setOrderSubmitView(ActivityOrderSubmit.OrderSubmitHandler orderSubmitView) {
		this.orderSubmitView = orderSubmitView;
	}

	public void setOrderDetailView(ActivityOrderDetail.DismissHandler orderDetailView) {
		this.orderDetailView = orderDetailView;
	}

	public void setRegisterFinishView(Activity_register_finish.MessageHandler registerFinishView) {
		this.registerFinishView = registerFinishView;
	}

	public void setUserProfileView(ActivityUserProfile.UpdateHandler userProfileView) {
		this.userProfileView = userProfileView;
	}

	/**
	 * Each of the four order-list getters can return null independently, for example when that
	 * list view has registered and another has not.
	 */
	public ViewOrderWaitPay.RefreshHandler getWaitPayView() {
		return waitPayView;
	}

	public ViewOrderReceiveShipment.ReceiveShipmentRefreshHandler getReceiveShipmentView() {
		return receiveShipmentView;
	}

	public ViewOrderWaitEvaluation.WaitEvaluationRefreshHandler getWaitEvaluationView() {
		return waitEvaluationView;
	}

	public ViewOrderAllOrder.AllOrderRefreshHandler getAllOrderView() {
		return allOrderView;
	}

	public MainActivity_shouye.MessageHandler getHomeView() {
		return homeView;
	}

	public NavMyFragment.LoginStateHandler getMyFragmentView() {
		return myFragmentView;
	}

	public Activity_login.LoginHandler getLoginView() {
		return loginView;
	}

	public GoodsCollectionController.GoodsHandler getGoodsCollectionView() {
		return goodsCollectionView;
	}

	public StoreCollectionController.StoreHandler getStoreCollectionView() {
		return storeCollectionView;
	}

	public ActivityOrderSubmit.OrderSubmitHandler getOrderSubmitView() {
		return orderSubmitView;
	}

	public MainActivity_detail.MessageHandler getDetailView() {
		return detailView;
	}

	public Activity_register_finish.MessageHandler getRegisterFinishView() {
		return registerFinishView;
	}

	public NavOrdertFragment.OrdertFragmentListener getOrdertFragmentView() {
		return ordertFragmentView;
	}

	/**
	 * Android runs this once per process, before any activity, service or receiver is created, so
	 * the static instance is set and Fresco is initialized before screens start. Fresco must be
	 * initialized before any SimpleDraweeView is used or a controller builder is requested, as
	 * RoundImageView.loadResizedImage does.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		// 初始化应用程序的Context
		appInstance = this;

		// 初始化Fresco
		Fresco.initialize(this);
	}

	/**
	 * Returns null until onCreate has run; after that it is the same object for the rest of the
	 * process, because nothing else assigns appInstance.
	 */
	public static Context getAppContext() {
		return appInstance;
	}

	public NavCarFragment.CartHandler getCarFragmentView() {
		return carFragmentView;
	}

	public ActivityCouponCenter.StateHandler getCouponCenterView() {
		return couponCenterView;
	}

	public ActivityMyCoupon.RefreshHandler getMyCouponView() {
		return myCouponView;
	}

	public Activity_change_password.PasswordChangeHandler getChangePasswordView() {
		return changePasswordView;
	}

	public DataAdapterCouponCenterView.RefreshHandler getCouponCenterAdapterView() {
		return couponCenterAdapterView;
	}

	public PendingUseFragment.PendingUseHandler getPendingUseFragmentView() {
		return pendingUseFragmentView;
	}

	public UsedFragment.UsedHandler getUsedFragmentView() {
		return usedFragmentView;
	}

	public OutdatedFragment.OutdatedHandler getOutdatedFragmentView() {
		return outdatedFragmentView;
	}

	public ActivityLauncher.UpdateHandler getLauncherView() {
		return launcherView;
	}

	public ActivityAddressList.AddressListListener getAddressListView() {
		return addressListView;
	}

	public ActivityFindBackPassword.MessageHandler getFindBackPasswordView() {
		return findBackPasswordView;
	}
}
