/*
 * Loads remote images into Android views and Picasso targets through one shared Picasso instance.
 * The cache behaviour comes from a policy set at construction, or from a policy passed with the
 * call. Every load first runs setupDownloadProtocol, which parses the URL and, for an https
 * scheme, calls ServerCallHandler.setupTLS_1_2_Call before Picasso is asked for the image. Most
 * requests are tagged with the stored context so Picasso can group them by that tag.
 * getImageDownloadPath builds an image URL from a Server's SSL flag and address.
 */
package com.talrero.parafaithhlibrary.framework;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.net.MalformedURLException;
import java.net.URL;

public class PicassoImageCache {
    /**
     * DEFAULT uses Picasso's normal memory, disk and network lookup. NETWORK skips the memory and
     * disk caches, and OFFLINE reads only from the cache.
     */
    public static final int IMAGE_DOWNLOAD_DEFAULT=0, IMAGE_DOWNLOAD_NETWORK =1, IMAGE_DOWNLOAD_OFFLINE =2;

    private int IMAGE_DOWNLOAD_POLICY=-1;

    private Picasso picasso;
    private Context context;

    public PicassoImageCache(Context context) {
        this.context = context;
        picasso = Picasso.with(this.context);
        this.IMAGE_DOWNLOAD_POLICY = IMAGE_DOWNLOAD_DEFAULT;
    }

    public PicassoImageCache(Context context, int imageDownloadImplementation) {
        this.context = context;
        picasso = Picasso.with(this.context);
        // The value is not checked. A code other than the three constants matches no case in
        // loadImage's switch, so that overload starts no request and never calls its callback.
        this.IMAGE_DOWNLOAD_POLICY = imageDownloadImplementation;
    }

    public void enableIndicators() {
        picasso.setIndicatorsEnabled(true);
    }

    public void loadImage(ImageView imageView,
                          String imageUrl,
                          int loadingPlaceHolderImageId,
                          int errorPlaceHolderImageId,
                          Callback callback) {
        setupDownloadProtocol(imageUrl);
        RequestCreator requestCreator;
        switch (IMAGE_DOWNLOAD_POLICY) {
            case IMAGE_DOWNLOAD_NETWORK:
                requestCreator =
                        picasso.load(imageUrl);
                // A resource id of -1 means no placeholder, and the same sentinel applies to the
                // error image in every branch.
                if (loadingPlaceHolderImageId != -1)
                    requestCreator.placeholder(loadingPlaceHolderImageId);
                if (errorPlaceHolderImageId != -1)
                    requestCreator.error(errorPlaceHolderImageId);

                // MemoryPolicy.NO_CACHE skips the memory cache lookup and NetworkPolicy.NO_CACHE
                // bypasses the disk cache, so each load goes to the network.
                requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE);
                requestCreator.networkPolicy(NetworkPolicy.NO_CACHE);
                requestCreator.tag(context);
                requestCreator.into(imageView, callback);
                break;
            case IMAGE_DOWNLOAD_OFFLINE:
                requestCreator =
                        picasso.load(imageUrl);
                if (loadingPlaceHolderImageId != -1)
                    requestCreator.placeholder(loadingPlaceHolderImageId);
                if (errorPlaceHolderImageId != -1)
                    requestCreator.error(errorPlaceHolderImageId);

                // NetworkPolicy.OFFLINE forbids network access, so an image that is not already
                // cached fails and shows the error placeholder if one was given.
                requestCreator.networkPolicy(NetworkPolicy.OFFLINE);
                requestCreator.tag(context);
                requestCreator.into(imageView, callback);
                break;
            case IMAGE_DOWNLOAD_DEFAULT:
                requestCreator =
                        picasso.load(imageUrl);
                if (loadingPlaceHolderImageId != -1)
                    requestCreator.placeholder(loadingPlaceHolderImageId);
                if (errorPlaceHolderImageId != -1)
                    requestCreator.error(errorPlaceHolderImageId);

                requestCreator.tag(context);
                requestCreator.into(imageView, callback);
                break;
        }
    }

    private void setupDownloadProtocol(String imageUrl) {
        // Both exceptions are swallowed, so a malformed URL or a failed setup call never stops the
        // load, and Picasso then handles the URL on its own.
        try {
            URL url = new URL(imageUrl);
            if(url.getProtocol().startsWith("https")) {
                ServerCallHandler.setupTLS_1_2_Call();
            }
        } catch (MalformedURLException | ServerCallHandler.InvalidWebServiceCallException e) {
        }
    }

    public void loadImage(String imageUrl, Target targetObject, int downloadPolicyImpl) {
        setupDownloadProtocol(imageUrl);
        RequestCreator requestCreator =
                picasso.load(imageUrl);
        // Evicts any memory-cached bitmap for this URL before into runs the request, so even the
        // default policy fetches the image again instead of reusing the cached bitmap.
        picasso.invalidate(imageUrl);

        // Only NETWORK changes the request here. OFFLINE is treated the same as DEFAULT in this
        // overload.
        if(downloadPolicyImpl == IMAGE_DOWNLOAD_NETWORK) {
            requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE);
            requestCreator.networkPolicy(NetworkPolicy.NO_CACHE);
        }
        requestCreator.tag(context);
        requestCreator.into(targetObject);
    }

    public void loadImage(String imageUrl, Target targetObject) {
        loadImage(imageUrl, targetObject, IMAGE_DOWNLOAD_DEFAULT);
    }

    public void loadImage(final Button view, String imageUrl, final boolean enableViewText) {
        setupDownloadProtocol(imageUrl);
        // Calls Picasso.with(context) directly with no placeholder, tag or cache policy. If the
        // load fails, the view is left unchanged.
        Picasso.with(context).load(imageUrl).into(new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                // With enableViewText false, the label is cleared so only the bitmap shows. The
                // bitmap becomes the view's background.
                if(!enableViewText) {
                    view.setText("");
                }
                view.setBackground(new BitmapDrawable(context.getResources(), bitmap));
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {

            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        });
    }

    public void loadImage(final TextView view, String imageUrl, final boolean enableViewText) {
        setupDownloadProtocol(imageUrl);
        Picasso.with(context).load(imageUrl).into(new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                if(!enableViewText) {
                    view.setText("");
                }
                view.setBackground(new BitmapDrawable(context.getResources(), bitmap));
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {

            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        });
    }

    public final static String getImageDownloadPath(Server srv, String imageName) {
        String protocol = "http";
        if(srv.isSSLCallRequired()) {
            protocol = "https";
        }
        return protocol + "://" + srv.getIpAddress() + "/" + Server.GATEWAY_IMAGE_FOLDER + "/" + imageName;
    }
}
