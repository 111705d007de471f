/*
 * Shows the main menu after login and opens each feature screen. It reads the school name,
 * attendance flag, teacher text and carga from VarGlobales, then sets carga to 1 so later visits
 * reuse cached images. The school image and logo are decoded from JPEG files in external storage
 * when those exist and carga was nonzero. Otherwise they are downloaded on the main thread from
 * the paths in VarGlobales, shown, and saved. The buttons are then stacked by computed top margins
 * in a fixed order, with the attendance button only when asistencia is 1 and the school image
 * below the last button. Each button finishes the menu and starts its screen.
 */
package mse.sistacprofesor;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Menu activity; all nine buttons share one click handler.
 */
public class MenuPrincipal  extends AppCompatActivity implements View.OnClickListener {
    CardView cv01;
    Button b01,b02,b03,b04;
    ImageView img01;
    TextView tv;
    private ImageView imageView,imagelogo2;
    private String imageHttpAddress ="";
    private String imageHttpAddresslogo ="";
    private String txtprofe="";

    /**
     * Set to 1 only when the school image (not the logo) was shown from cache or download; decides
     * whether that image is positioned and made visible at the end of onCreate.
     */
    int muestraimg=0;

    /**
     * Fetches an image over HTTP on the calling thread, decodes it, shows it in the given view and
     * writes it as JPEG to the external storage root under the given name. A malformed address, a
     * failed connection, a failed write or a body that does not decode (null bitmap) all end as an
     * IOException that is shown as a toast.
     */
    void downloadFile(String imageHttpAddress, String NombreImagen, ImageView imgprocesa) {
        try {

            URL imageUrl = new URL(imageHttpAddress);
            HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
            conn.connect();

            Bitmap loadedImage = BitmapFactory.decodeStream(conn.getInputStream());
            conn.disconnect();
            // BitmapFactory returns null rather than throwing for undecodable data, so this turns
            // it into the same IOException path as network errors.
            if (loadedImage == null) throw new IOException("no es una imagen");
            imgprocesa.setImageBitmap(loadedImage);
            // Reads the bitmap back from the view's drawable, which holds the bitmap just set.
            Bitmap imagen = ((BitmapDrawable) imgprocesa.getDrawable()).getBitmap();

            File root = Environment.getExternalStorageDirectory();
            File imgFilex = new File(root, NombreImagen);
            FileOutputStream fos = new FileOutputStream(imgFilex);
            // Quality 20 out of 100 keeps the cached file small; the file is overwritten on each
            // download.
            imagen.compress(Bitmap.CompressFormat.JPEG, 20, fos);
            fos.close();
            // Only the view with id imageView marks the school image as shown; the logo never
            // changes muestraimg.
            if (imgprocesa.getId() == R.id.imageView) muestraimg=1;
        }
        catch (IOException e) {
            Toast.makeText(getApplicationContext(), "Error cargando la imagen: "+e.getMessage(), Toast.LENGTH_LONG).show();

            e.printStackTrace();
        }
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_principal);

        // The return value is ignored; on Android M and above without the permission, the request
        // dialog is shown asynchronously while onCreate continues, so the saves in downloadFile
        // can fail into the toast path.
        isStoragePermissionGranted();

        // Every menu button routes to onClick, which switches on the view id.
        findViewById(R.id.button).setOnClickListener(this);
        findViewById(R.id.button2).setOnClickListener(this);
        findViewById(R.id.button3).setOnClickListener(this);
        findViewById(R.id.button4).setOnClickListener(this);
        findViewById(R.id.button5).setOnClickListener(this);
        findViewById(R.id.button6).setOnClickListener(this);
        findViewById(R.id.button7).setOnClickListener(this);
        findViewById(R.id.button8).setOnClickListener(this);
        findViewById(R.id.button9).setOnClickListener(this);


        VarGlobales globalVariable = (VarGlobales) getApplicationContext();
        String NomCol = globalVariable.getNombreColegio();
        int asistealu = globalVariable.getasiste();
        this.txtprofe = globalVariable.getTxtProfe();
        int cargaimg=globalVariable.getcarga();
        // carga is read before being set to 1: the first menu visit after login (carga 0)
        // downloads, and later visits in the same process use the cached files.
        globalVariable.setcarga(1);


        //*******Imagen
        StrictMode.ThreadPolicy policy =
                new StrictMode.ThreadPolicy.Builder().permitAll().build();
        // Lets downloadFile perform its blocking HTTP requests on the main thread.
        StrictMode.setThreadPolicy(policy);


        File imgFile = new File(Environment.getExternalStorageDirectory(), "000imgp.jpg");
        // The cached file is used only when it exists and carga was nonzero; otherwise the image
        // is downloaded again.
        if (imgFile.exists() && cargaimg!=0){

            BitmapFactory.Options options = new BitmapFactory.Options();
            // inSampleSize 8 decodes at one eighth of each dimension, e.g. a cached 800x600 image
            // becomes 100x75.
            options.inSampleSize = 8;
            Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);
            ImageView myImage = (ImageView) findViewById(R.id.imageView);
            myImage.setImageBitmap(myBitmap);
            muestraimg = 1;

        }
        else {
            this.imageHttpAddress=globalVariable.getRutaImagen();
            // An empty path skips the download, leaving muestraimg 0 so the school image stays
            // hidden.
            if (!"".equals(this.imageHttpAddress)){
                imageView = (ImageView) findViewById(R.id.imageView);
                downloadFile(this.imageHttpAddress, "000imgp.jpg", imageView);
            }
        }

        File imgLogo = new File(Environment.getExternalStorageDirectory(), "000logo.jpg");
        // Same cache rule for the logo, but the logo's state does not affect muestraimg.
        if (imgLogo.exists() && cargaimg!=0){

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 8;
            Bitmap myBitmap2 = BitmapFactory.decodeFile(imgLogo.getAbsolutePath(), options);
            ImageView myLogo= (ImageView) findViewById(R.id.imagelogo2);
            myLogo.setImageBitmap(myBitmap2);

        }
        else {
            this.imageHttpAddresslogo=globalVariable.getRutaImagenLogo();
            if (!"".equals(this.imageHttpAddresslogo)){
                imagelogo2 = (ImageView) findViewById(R.id.imagelogo2);
                downloadFile(this.imageHttpAddresslogo, "000logo.jpg", this.imagelogo2);
            }
        }

        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("SISTACNET Profesor");
        actionBar.setSubtitle(NomCol);

        TextView txt = (TextView) findViewById(R.id.txtcolegio);
        txt.setText(NomCol);


        //Se crean los botones según los tipos de usuarios

        findViewById(R.id.button).setVisibility(View.INVISIBLE);
        // Buttons 1-4 and 9 start hidden and are made visible again only where they are placed
        // below; buttons 5-8 keep their layout visibility.
        findViewById(R.id.button2).setVisibility(View.INVISIBLE);
        findViewById(R.id.button3).setVisibility(View.INVISIBLE);
        findViewById(R.id.button4).setVisibility(View.INVISIBLE);
        findViewById(R.id.button9).setVisibility(View.INVISIBLE);

        int espacio,topboton;
        b01 = (Button) findViewById(R.id.button);
        RelativeLayout.LayoutParams absini = (RelativeLayout.LayoutParams) b01.getLayoutParams();
        // The first button's layout top margin (in pixels) sets both the first slot and the slot
        // spacing, five times that margin in integer math, e.g. margin 30 gives spacing 150.
        espacio=absini.topMargin*75/15;
        topboton=absini.topMargin;


        // Buttons are placed in the order button3, button4, button5-8, the optional button9, then
        // button and button2, each taking the current topboton before it advances by espacio.
        b03 = (Button) findViewById(R.id.button3);
        RelativeLayout.LayoutParams absParams3 = (RelativeLayout.LayoutParams) b03.getLayoutParams();
        absParams3.topMargin = topboton;
        b03.setLayoutParams(absParams3);
        b03.setVisibility(View.VISIBLE);
        // With margin 30: button3 at 30, button4 at 180, button5 at 330, button6 at 480, button7
        // at 630, button8 at 780.
        topboton=topboton+espacio;

        b04 = (Button) findViewById(R.id.button4);
        RelativeLayout.LayoutParams absParams4 = (RelativeLayout.LayoutParams) b04.getLayoutParams();
        absParams4.topMargin = topboton;
        b04.setLayoutParams(absParams4);
        b04.setVisibility(View.VISIBLE);
        topboton=topboton+espacio;


        // Buttons 5-8 are repositioned without a visibility change, since they were not hidden
        // above.
        Button b05 = (Button) findViewById(R.id.button5);
        RelativeLayout.LayoutParams absParams5 = (RelativeLayout.LayoutParams) b05.getLayoutParams();
        absParams5.topMargin = topboton;
        b05.setLayoutParams(absParams5);
        topboton=topboton+espacio;

        Button b06 = (Button) findViewById(R.id.button6);
        RelativeLayout.LayoutParams absParams6 = (RelativeLayout.LayoutParams) b06.getLayoutParams();
        absParams6.topMargin = topboton;
        b06.setLayoutParams(absParams6);
        topboton=topboton+espacio;

        Button b07 = (Button) findViewById(R.id.button7);
        RelativeLayout.LayoutParams absParams7 = (RelativeLayout.LayoutParams) b07.getLayoutParams();
        absParams7.topMargin = topboton;
        b07.setLayoutParams(absParams7);
        topboton=topboton+espacio;

        Button b08 = (Button) findViewById(R.id.button8);
        RelativeLayout.LayoutParams absParams8 = (RelativeLayout.LayoutParams) b08.getLayoutParams();
        absParams8.topMargin = topboton;
        b08.setLayoutParams(absParams8);
        topboton=topboton+espacio;

        // The attendance slot exists only when asistencia is 1; otherwise button and button2 move
        // up one slot, e.g. from 1080 and 1230 to 930 and 1080 with margin 30.
        if (asistealu==1) {
            Button b09 = (Button) findViewById(R.id.button9);
            RelativeLayout.LayoutParams absParams9 = (RelativeLayout.LayoutParams) b09.getLayoutParams();
            absParams9.topMargin = topboton;
            b09.setLayoutParams(absParams9);
            b09.setVisibility(View.VISIBLE);
            topboton = topboton + espacio;

        }

        b01 = (Button) findViewById(R.id.button);
        RelativeLayout.LayoutParams absParams1 = (RelativeLayout.LayoutParams) b01.getLayoutParams();
        absParams1.topMargin = topboton;
        b01.setLayoutParams(absParams1);
        b01.setVisibility(View.VISIBLE);
        topboton=topboton+espacio;

        b02 = (Button) findViewById(R.id.button2);
        RelativeLayout.LayoutParams absParams2 = (RelativeLayout.LayoutParams) b02.getLayoutParams();
        absParams2.topMargin = topboton;
        b02.setLayoutParams(absParams2);
        b02.setVisibility(View.VISIBLE);
        topboton=topboton+espacio;

        // The school image is hidden unless it was loaded from cache or download.
        findViewById(R.id.imageView).setVisibility(View.INVISIBLE);
        if (muestraimg==1){

            img01 = (ImageView) findViewById(R.id.imageView);
            RelativeLayout.LayoutParams absParams9 = (RelativeLayout.LayoutParams) img01.getLayoutParams();
            // The image sits 5 pixels below the next free slot after the last button.
            absParams9.topMargin = topboton+5;
            img01.setLayoutParams(absParams9);
            img01.setVisibility(View.VISIBLE);

            // Advances past the image by 5 plus the base margin times 200/15, e.g. 5 + 400 with
            // margin 30.
            topboton=topboton+5+(absini.topMargin*200/15);

        }

        // The teacher text from VarGlobales is shown in txtmuestraprofe.
        if (this.txtprofe!=""){
            tv = (TextView) findViewById(R.id.txtmuestraprofe);
            tv.setText(this.txtprofe);
        }

    }

    /**
     * Below Android M, storage permission is granted at install, so the result is true. On M and
     * above it returns true if already granted; otherwise it asks with request code 1 and returns
     * false without waiting.
     */
    public  boolean isStoragePermissionGranted() {
        boolean tienePermiso=true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                tienePermiso=true;
            } else {
                ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
                tienePermiso=false;
            }
        }
        else {
            tienePermiso = true;
        }
        return tienePermiso;
    }

    @Override
    public void onClick(View v) {
        // Each case finishes the menu before starting the target, so the menu is not kept under
        // it; screens such as TabsComunicados return by starting a new MenuPrincipal, which then
        // reuses the cached images because carga is 1.
        switch (v.getId()) {

            case R.id.button:
                Intent vi1 = new Intent(this, Visi01.class);
                finish();
                startActivity(vi1);
                break;

            case R.id.button2:
                Intent vi2 = new Intent(this, Visi02.class);
                finish();
                startActivity(vi2);
                break;

            case R.id.button3:
                Intent com = new Intent(this, ComuPr.class);
                finish();
                startActivity(com);
                break;

            case R.id.button4:

                Intent avanot = new Intent(this, ConNota.class);
                finish();
                startActivity(avanot);
                break;
            case R.id.button5:

                Intent misalu = new Intent(this, ConAlum.class);
                finish();
                startActivity(misalu);
                break;
            case R.id.button6:

                Intent tarea = new Intent(this, TabsTareas.class);
                finish();
                startActivity(tarea);
                break;
            case R.id.button7:

                Intent comalu = new Intent(this, TabsComunicados.class);
                finish();
                startActivity(comalu);
                break;

            case R.id.button8:

                Intent hojvid = new Intent(this, HojaVida.class);
                finish();
                startActivity(hojvid);
                break;
            case R.id.button9:

                Intent ingasis = new Intent(this, AsistenciaAlu.class);
                finish();
                startActivity(ingasis);
                break;

        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back finishes the menu explicitly, then the key event still goes to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }


}
