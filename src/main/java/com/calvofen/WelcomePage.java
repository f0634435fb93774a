/*
 * Launch screen that chooses an API host, shows an ad banner, and then opens either a web page or
 * the game. onCreate calls getList with the host saved under the "URL" preference, or getList2
 * with a base URL if nothing is saved. Both fetch a host list and start a getIPtry timing probe
 * for each host, which saves the fastest host for later launches, and then call getWelcomeHome. A
 * successful welcome response sets welcomeParamModel, fills the banner and starts initView's
 * three-second timer, after which handler picks WebActivity or GameActivity. Most failures open
 * GameActivity at once.
 */
package com.calvofen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.calvofen.colorGame.GameActivity;
import com.calvofen.colorGame.R;
import com.calvofen.model.AdModel;
import com.calvofen.model.HostListMode;
import com.calvofen.model.HostModel;
import com.calvofen.model.RequestModel;
import com.calvofen.model.ResualtModel;
import com.calvofen.model.WelcomeModel;
import com.calvofen.util.AppUtils;
import com.calvofen.util.GsonUtil;
import com.calvofen.util.ResultCallback;
import com.calvofen.util.SharePreUtils;
import com.orhanobut.hawk.Hawk;
import com.squareup.picasso.Picasso;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * Description : 启动页面
 */
public class WelcomePage extends Activity {
    /**
     * time1 is set just before each probe is sent and time2 when a probe answers; every probe
     * shares these two fields.
     */
    long time1, time2;
    String url;
    Context context;

    private HostModel hostModel;
    /**
     * Set in getWelcomeHome right after initView starts its timer, and read by handler only once
     * that timer has run.
     */
    private WelcomeModel welcomeParamModel;

    @Bind(R.id.ads)
    ConvenientBanner ads;


    /**
     * Created during activity construction, so it runs messages on the main thread; any message,
     * whatever its content, ends the splash screen.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // "Go_Url" opens WebActivity with the action value and intentUrl, the host that served
            // the welcome call; any other action opens the game. Both paths call finish so Back
            // does not return here.
            if (welcomeParamModel.getAction_type().equals("Go_Url")) {
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("Aciton_Value", welcomeParamModel.getAction_value());
                intent.putExtra("baseUrl", intentUrl);
                startActivity(intent);
                finish();
            } else {
                startActivity(new Intent(context, GameActivity.class));
                finish();
            }
        }
    };
    String TAG = "WelcomeActivity";
    /**
     * Gathers the ads from the welcome response; the banner's page count and UpdateUI's position
     * lookups both use this list.
     */
    List<AdModel> adModels = new ArrayList<>();
    boolean isReturn = false;
    /**
     * Becomes 1 once getList2 has run, so UpdateUI loads images from the decoded built-in host
     * instead of the host in the saved URL.
     */
    private int baseImage = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_welcome_page);
        ButterKnife.bind(this);
        context = this;





        // Host saved from probes on earlier launches; it is empty on a first launch, which sends
        // the request to the built-in URL.
        String url = SharePreUtils.getString(context, "URL", "");
        // baseUrl must be set before getList runs, because getList's failure paths fall back to
        // getList2(baseUrl).
        baseUrl = "http://" + new String(Base64.decode(CpApplication.apiUrlencode, Base64.DEFAULT)) + "/index.php?c=api&a=index";
        if (TextUtils.isEmpty(url)) {
            getList2(baseUrl);
        } else {
            getList(url);
        }

    }

    private void initView() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    // Gives the banner three seconds on screen before the empty message makes
                    // handler leave this activity.
                    Thread.sleep(3000);
                    Message message = new Message();
                    handler.sendMessage(message);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the banner's timed page turning so it does not keep running after the activity is
        // gone.
        ads.stopTurning();
        ads.removeAllViews();
    }

    /**
     * Requests the host list from the built-in URL; when this request fails there is no further
     * fallback, so a toast asks the user to check the network and the game opens.
     */
    private void getList2(String url) {
        baseImage = 1;
        RequestModel requestModel = new RequestModel();
        requestModel.setApi("GetIPList");
        OkHttpUtils.post().url(url).params(requestModel.getMap()).build().execute(new ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                AppUtils.setTost(context, "请检查网络");
                startActivity(new Intent(context, GameActivity.class));
                finish();
            }


            @Override
            public void onResponse(ResualtModel response) {
                // Code 100 means success; params is Base64-decoded twice to give HostModel JSON,
                // and its host field is itself a JSON list of HostListMode.
                if (response.getCode()==100){
                    String s = new String(Base64.decode(Base64.decode(response.getParams(), Base64.DEFAULT), Base64.DEFAULT));
                    hostModel = GsonUtil.GsonToBean(s, HostModel.class);
                    String host = hostModel.getHost();
                    List<HostListMode> hostModels = GsonUtil.fromJsonList(host, HostListMode.class);
                    Hawk.put("host",hostModel.getHost());
                    synchronized (this) {
                        // Each getIPtry call is asynchronous, so this loop only sends the probes;
                        // the URL read just below is still the previously saved host, and the
                        // probes decide the host used on a later launch.
                        for (HostListMode h : hostModels) {
                            time1 = System.currentTimeMillis();
                            getIPtry("http://" + h.getHost() + "/index.php?c=api&a=index");
                        }
                    }
                    isReturn = true;
                    String url = SharePreUtils.getString(context, "URL", "");
                    if (TextUtils.isEmpty(url)) {
                        getWelcomeHome(baseUrl);
                    } else {
                        getWelcomeHome(url);
                    }
                } else {
                    startActivity(new Intent(context, GameActivity.class));
                    finish();
                }
            }
        });
    }


    private String baseUrl;

    /**
     * Same flow as getList2 but against the saved host; a network error or any code other than 100
     * retries through getList2 with the built-in URL. It leaves baseImage at 0.
     */
    private void getList(String url) {
        RequestModel requestModel = new RequestModel();
        requestModel.setApi("GetIPList");
        OkHttpUtils.post().url(url).params(requestModel.getMap()).build().execute(new ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                getList2(baseUrl);
            }


            @Override
            public void onResponse(ResualtModel response) {
                if (response.getCode()==100){
                    String s = new String(Base64.decode(Base64.decode(response.getParams(), Base64.DEFAULT), Base64.DEFAULT));
                    hostModel = GsonUtil.GsonToBean(s, HostModel.class);
                    String host = hostModel.getHost();
                    List<HostListMode> hostModels = GsonUtil.fromJsonList(host, HostListMode.class);
                    Hawk.put("host",hostModel.getHost());
                    synchronized (this) {
                        for (HostListMode h : hostModels) {
                            time1 = System.currentTimeMillis();
                            getIPtry("http://" + h.getHost() + "/index.php?c=api&a=index");
                        }
                    }
                    String url = SharePreUtils.getString(context, "URL", "");
                    if (TextUtils.isEmpty(url)) {
                        getWelcomeHome(baseUrl);
                    } else {
                        getWelcomeHome(url);
                    }
                } else {
                    getList2(baseUrl);
                }
            }
        });
    }





    /**
     * Posts a GetIPtry request to one host and keeps the fastest responder in the "Time" and "URL"
     * preferences.
     */
    private void getIPtry(final String hostUrl) {

        // Copies time1 now, because the sending loop overwrites it for the next host before any
        // response arrives. For example, sent at 1000 ms and answered at 1090 ms gives 90.
        final long start = time1;
        RequestModel requestModel = new RequestModel();
        requestModel.setApi("GetIPtry");
        OkHttpUtils.post().url(hostUrl).params(requestModel.getMap()).build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
                // When the currently saved host fails, its time is reset to 0, so the next host
                // that answers takes its place.
                if (hostUrl.equals(SharePreUtils.getString(context, "URL", ""))) {
                    SharePreUtils.putLong(context, "Time", 0);
                }
            }

            @Override
            public void onResponse(String response) {
                time2 = System.currentTimeMillis();
                long time = time2 - start;
                // remember the host with the shortest response time
                if (SharePreUtils.getLong(context, "Time", 0) >= time || SharePreUtils.getLong(context, "Time", 0) == 0) {
                    SharePreUtils.putLong(context, "Time", time);
                    SharePreUtils.putString(context, "URL", hostUrl);

                }
            }
        });

    }

    private String intentUrl;

    private void getWelcomeHome(String url) {
        RequestModel requestModel = new RequestModel();
        requestModel.setApi("WelcomeHome");
        // Remembered so handler can give WebActivity the same host that served this welcome
        // response.
        intentUrl = url;
        OkHttpUtils.post().url(url).params(requestModel.getMap()).build().execute(new ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                startActivity(new Intent(context, GameActivity.class));
                finish();
            }


            @Override
            public void onResponse(ResualtModel response) {
                if (response.getCode()==100){
                    // The timer starts before the response is parsed; handler needs
                    // welcomeParamModel only three seconds later.
                    initView();
                    welcomeParamModel = GsonUtil.GsonToBean(response.getParams(), WelcomeModel.class);
                    List<AdModel> newAds = GsonUtil.fromJsonList(welcomeParamModel.getAds(), AdModel.class);
                    adModels.addAll(newAds);
                    // Page interval depends on the ad count: one ad turns every 3000 ms, two every
                    // 1500 ms, and any other count, including zero, every 1000 ms.
                    if (newAds.size() == 1) {

                        ads.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
                                         @Override
                                         public LocalImageHolderView createHolder() {
                                             return new LocalImageHolderView();
                                         }
                                     }, adModels)
                                .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focus})
                                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT).startTurning(3000);
                    } else if (newAds.size() == 2) {

                        ads.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
                                         @Override
                                         public LocalImageHolderView createHolder() {
                                             return new LocalImageHolderView();
                                         }
                                     }, adModels)
                                .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focus})
                                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT).startTurning(1500);
                    } else {
                        ads.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
                                         @Override
                                         public LocalImageHolderView createHolder() {
                                             return new LocalImageHolderView();
                                         }
                                     }, adModels)
                                .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focus})
                                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT).startTurning(1000);
                    }
                }else {
                    startActivity(new Intent(context, GameActivity.class));
                    finish();
                }
            }
        });

    }


    /**
     * One holder per banner page: createView makes an ImageView stretched to fill the page, and
     * UpdateUI loads that page's ad image into it.
     */
    public class LocalImageHolderView implements Holder<AdModel> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, final int position, AdModel data) {
            // Reads the ad from adModels by position rather than from the data argument.
            AdModel adModel = adModels.get(position);
            String url;
            String storedUrl = SharePreUtils.getString(context, "URL", "");
            String[] split = storedUrl.split("/");
            if (baseImage == 1) {
                url = "http://" + new String(Base64.decode(CpApplication.apiUrlencode, Base64.DEFAULT)) + "/Uploads/" + adModel.getImageurl();
            } else {
                url = "http://" + split[2] + "/Uploads/" + adModel.getImageurl();

            }


            // If the image fails to load, R.drawable.back is shown instead.
            Picasso.with(context).load(url).error(R.drawable.back).into(imageView);

        }
    }






    /**
     * Pings the host once with the system's ping and tells the outcome.
     */
    private String Ping(String str) {
        try {
            // Sends one echo request with a five-second deadline; exit code 0 gives "success" and
            // any other exit code gives "failed".
            Process p = Runtime.getRuntime().exec(new String[]{"ping", "-c", "1", "-w", "5", str});
            return p.waitFor() == 0 ? "success" : "failed";
        } catch (IOException | InterruptedException e) {
            return "failed: " + e.getMessage();
        }
    }

    /**
     * Runs Ping off the main thread, because waitFor blocks until the process exits, and logs the
     * outcome under the "ping" tag.
     */
    private class NetPing extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            String result = Ping("www.baidu.com");
            Log.i("ping", result);
            return result;
        }
    }
}
