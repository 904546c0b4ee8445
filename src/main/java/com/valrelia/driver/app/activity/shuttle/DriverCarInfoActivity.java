/*
 * Shows the shuttle driver's vehicle data in three tabs: base info, insurance info and credential
 * photos, all read from the CustomerManager singleton. initView binds the tab headers and builds
 * the base-info panel at once. The insurance and photo panels are inflated only on the first click
 * of their tab and then kept in fields. Each tab click first runs initSegmentView, which dims all
 * headers and hides every indicator line and built panel; onClick then highlights and shows only
 * the chosen one. Images are fetched through ImageLoaderUtil and set when loading completes.
 */
package com.valrelia.driver.app.activity.shuttle;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrelia.driver.app.R;
import com.valrelia.driver.app.activity.base.BaseActivity;
import com.valrelia.driver.app.beans.shuttlebus.Driver;
import com.valrelia.driver.app.beans.shuttlebus.DriverCar;
import com.valrelia.driver.app.manager.CustomerManager;
import com.valrelia.driver.app.utils.ImageLoaderUtil;
import com.valrelia.driver.app.utils.ImageLoaderUtilListener;
import com.valrelia.driver.app.utils.Logger;
import com.nostra13.universalimageloader.core.assist.FailReason;

public class DriverCarInfoActivity extends BaseActivity implements View.OnClickListener {
    TextView tx_baseInfo;
    TextView tx_insuranceInfo;
    TextView tx_credentials;
    View line_baseInfo;
    View line_insuranceInfo;
    View line_credentials;
    LinearLayout layout_content;

    /**
     * Each panel field is null until its panel is built. For the insurance and credentials panels,
     * initSegmentView and onClick use that null to mean not yet built.
     */
    LinearLayout baseInfo_layout;
    LinearLayout insuranceInfo_layout;
    LinearLayout credentials_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setView(R.layout.activity_drivercarinfo);
        getTextTitle().setText("车辆管理");
    }

    @Override
    protected void initView() {
        super.initView();
        View line = findViewById(R.id.view_base_navbar_bottomline);
        line.setVisibility(View.GONE);

        tx_baseInfo = (TextView) findViewById(R.id.tx_baseInfo);
        findViewById(R.id.layout_baseInfo).setOnClickListener(this);
        tx_insuranceInfo = (TextView) findViewById(R.id.tx_insuranceInfo);
        findViewById(R.id.layout_insuranceInfo).setOnClickListener(this);
        tx_credentials = (TextView) findViewById(R.id.tx_pic);
        findViewById(R.id.layout_pic).setOnClickListener(this);

        line_baseInfo = findViewById(R.id.line_baseInfo);
        line_insuranceInfo = findViewById(R.id.line_insuranceInfo);
        line_credentials = findViewById(R.id.line_pic);
        // Only the photo tab's indicator line is hidden at start; the other two keep the
        // visibility set in the layout.
        line_credentials.setVisibility(View.GONE);

        layout_content = (LinearLayout) findViewById(R.id.layout_content);
        initBaseInfoView();
    }

    private void initBaseInfoView() {
        // With a non-null root, LayoutInflater.inflate attaches the layout to that root and
        // returns the root itself. So baseInfo_layout is layout_content, and hiding it later hides
        // the whole container.
        baseInfo_layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.activity_drivercar_baseinfo, layout_content);


        ImageView car_img = (ImageView) baseInfo_layout.findViewById(R.id.baseinfo_carimg);
        TextView car_plate = (TextView) baseInfo_layout.findViewById(R.id.tx_baseinfo_brand);
        TextView car_seats = (TextView) baseInfo_layout.findViewById(R.id.tx_baseinfo_seats);
        TextView car_model = (TextView) baseInfo_layout.findViewById(R.id.tx_baseinfo_model);

        DriverCar driverCar = CustomerManager.instance().getShuttlebusDriverCar();
        // With no cached car, the panel stays as inflated, with no values and no image.
        if (driverCar != null) {
            car_plate.setText(driverCar.plateNumber);
            // seatNumber is converted to a String because setText with an int would be read as a
            // string resource id.
            car_seats.setText(String.valueOf(driverCar.seatNumber));
            // Brand and model are joined with a hyphen, so brand A and model B show as A-B.
            car_model.setText(driverCar.brandName + "-" + driverCar.modelName);
            loadImgView(driverCar.carPicture, car_img);
        }
    }

    private void initInsuranceView() {
        // The insurance panel has its own container, layout_content1. Because a root is passed,
        // inflate returns that container, and insuranceInfo_layout ends up pointing at it.
        LinearLayout layout_content1 = (LinearLayout) findViewById(R.id.layout_content1);
        insuranceInfo_layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.activity_drivercar_insurance, layout_content1);

        TextView insurance_name = (TextView) insuranceInfo_layout.findViewById(R.id.tx_insurance_name);
        TextView insurance_model = (TextView) insuranceInfo_layout.findViewById(R.id.tx_insurance_model);
        TextView insurance_engine = (TextView) insuranceInfo_layout.findViewById(R.id.tx_insurance_engine);
        TextView insurance_carid = (TextView) insuranceInfo_layout.findViewById(R.id.tx_insurance_carid);
        TextView insurance_passengerCount = (TextView) insuranceInfo_layout.findViewById(R.id.tx_insurance_passengerCount);
        TextView insurance_operationType = (TextView) insuranceInfo_layout.findViewById(R.id.tx_insurance_operationType);
        TextView insurance_cardid = (TextView) insuranceInfo_layout.findViewById(R.id.tx_insurance_cardid);
        TextView insurance_insuranceid = (TextView) insuranceInfo_layout.findViewById(R.id.tx_insurance_insuranceid);

        DriverCar driverCar = CustomerManager.instance().getShuttlebusDriverCar();
        if (driverCar != null) {
            insurance_name.setText(driverCar.ownerName);
            insurance_model.setText(driverCar.brandModel);
            insurance_engine.setText(driverCar.engineNumber);
            insurance_carid.setText(driverCar.clicenseNumber);
            insurance_passengerCount.setText(String.valueOf(driverCar.carryNumber));
            // The operation type is a fixed label, not a value from DriverCar.
            insurance_operationType.setText("非营运");
            insurance_cardid.setText(driverCar.ownerIdno);
            insurance_insuranceid.setText(driverCar.binsuranceNumber);
        }
        Logger.d("drivercar = " + driverCar);
    }

    private void initCredentialsView() {
        LinearLayout layout_content2 = (LinearLayout) findViewById(R.id.layout_content2);
        DriverCar driverCar = CustomerManager.instance().getShuttlebusDriverCar();
        // The driver licence photo comes from the Driver record, while the other three photos come
        // from DriverCar. Each record is null-checked separately, so if one is missing, the
        // other's photos still load.
        Driver driver = CustomerManager.instance().getShuttleBusDriver();
        credentials_layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.activity_drivercar_credentials, layout_content2);

        if (driver != null) {
            ImageView driverImg = (ImageView) credentials_layout.findViewById(R.id.img_credentials_driver);
            loadImgView(driver.dlicensePicture, driverImg);
        }

        if (driverCar != null) {
            ImageView drivingImg = (ImageView) credentials_layout.findViewById(R.id.img_credentials_driving);
            loadImgView(driverCar.clicensePicture, drivingImg);
            ImageView strongImg = (ImageView) credentials_layout.findViewById(R.id.img_credentials_strong);
            loadImgView(driverCar.cinsurancePicture, strongImg);
            ImageView businessImg = (ImageView) credentials_layout.findViewById(R.id.img_credentials_business);
            loadImgView(driverCar.binsurancePicture, businessImg);
        }
    }

    /**
     * Only the success callback acts: the bitmap goes to the ImageView captured here, not the view
     * argument. A failed load leaves the ImageView showing whatever it already had.
     */
    private void loadImgView(String url, final ImageView imgView) {
        ImageLoaderUtil.getImageLoader().loadImage(url, new ImageLoaderUtilListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                imgView.setImageBitmap(loadedImage);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Resetting all tabs before the switch leaves one header highlighted and one panel visible
        // after each click on any of the three tabs.
        initSegmentView();

        switch (v.getId()) {
            case R.id.layout_baseInfo:
                tx_baseInfo.setTextColor(getResources().getColor(R.color.white));
                line_baseInfo.setVisibility(View.VISIBLE);
                // baseInfo_layout is built in initView, so this case needs no lazy check.
                baseInfo_layout.setVisibility(View.VISIBLE);
                break;
            case R.id.layout_insuranceInfo:
                tx_insuranceInfo.setTextColor(getResources().getColor(R.color.white));
                line_insuranceInfo.setVisibility(View.VISIBLE);
                // The first insurance click builds the panel and later clicks reuse it. DriverCar
                // changes made after that first build are therefore not shown.
                if (insuranceInfo_layout == null) {
                    initInsuranceView();
                }
                insuranceInfo_layout.setVisibility(View.VISIBLE);
                break;
            case R.id.layout_pic:
                tx_credentials.setTextColor(getResources().getColor(R.color.white));
                line_credentials.setVisibility(View.VISIBLE);
                // Same lazy build as the insurance panel, here for the photos.
                if (credentials_layout == null) {
                    initCredentialsView();
                }
                credentials_layout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    private void initSegmentView() {
        tx_baseInfo.setTextColor(getResources().getColor(R.color.white_0_3));
        tx_insuranceInfo.setTextColor(getResources().getColor(R.color.white_0_3));
        tx_credentials.setTextColor(getResources().getColor(R.color.white_0_3));
        line_baseInfo.setVisibility(View.GONE);
        line_insuranceInfo.setVisibility(View.GONE);
        line_credentials.setVisibility(View.GONE);
        // baseInfo_layout is used without a null check because initBaseInfoView runs in initView
        // before any tab click can reach this method.
        baseInfo_layout.setVisibility(View.GONE);
        if (insuranceInfo_layout != null) {
            insuranceInfo_layout.setVisibility(View.GONE);
        }
        if (credentials_layout != null) {
            credentials_layout.setVisibility(View.GONE);
        }
    }

}
