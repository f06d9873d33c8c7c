/*
 * Shows one reservation's details, read from shared preferences, and records a state change for a
 * student. The user attaches a photo through ImagePickerActivity, draws a signature on a
 * DrawingView and presses one of two buttons. Each button encodes the photo and the signature area
 * as Base64 JPEG and takes coordinates from the latest network fix, or else from the stored ones.
 * It then runs ActualizarEstudianteAsyncTask, which sends a SOAP request to the URL kept in
 * preferences and afterwards opens ListaEstudiantesActivity. Location updates start in onCreate
 * and stop in onDestroy, and the static BASE_URL is set in onCreate before any task reads it.
 */
package com.tallatro.estusolucionEspecialesJS;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.tallatro.estusolucionEspecialesJS.adapter.EstadosSpinnerAdapter;
import com.tallatro.estusolucionEspecialesJS.modelos.Estado;
import com.tallatro.estusolucionEspecialesJS.utilidades.DrawingView;
import com.tallatro.estusolucionEspecialesJS.utilidades.ImagePickerActivity;
import com.tallatro.estusolucionEspecialesJS.utilidades.NetworkUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import fr.arnaudguyon.xmltojsonlib.XmlToJson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The activity registers itself for location updates, so onLocationChanged overwrites latActiv and
 * lngActiv with each fix. The other LocationListener callbacks are empty.
 */
public class EstadosDialogoActivity extends Activity implements LocationListener {

    SharedPreferences sharedpreferences;

    private static final String NAMESPACE = "http://tempuri.org/";
    private static final String METHOD_NAME_ESTADOS = "Estados";
    private static final String SOAP_ACTION_ESTADOS = "http://tempuri.org/Estados";

    private static final String METHOD_NAME_ACTUALIZAR = "ActualizarEstadoEstudiante";
    private static final String SOAP_ACTION_ACTUALIZAR = "http://tempuri.org/ActualizarEstadoEstudiante";


    /**
     * ListarEstadosAsyncTask appends parsed states to this list without clearing it first, so each
     * run adds to what earlier runs left.
     */
    ArrayList<Estado> estados = new ArrayList<>();
    EstadosSpinnerAdapter mAdapter;

    /**
     * Comes from the intent extra idEstCambio, or 0 when the extra is absent, and is sent to the
     * service as intTerceroEstudiante.
     */
    public int idEstudiante;
    public String nomEst;


    LocationManager locationManager;

    int flagEstado;

    static String TAG = "EstadosDialogoActivity";
    /**
     * Static so the inner tasks can read it as EstadosDialogoActivity.BASE_URL. Each onCreate sets
     * it from the urlColegio preference, so a newer instance overwrites the value for all of them.
     */
    static String BASE_URL;
    static String PREFS_NAME;

    Spinner sprEstados;

    /**
     * Latest live fix as text. It stays "0" until the first onLocationChanged call, and the button
     * handlers read "0" as no fix.
     */
    String latActiv = "0";
    String lngActiv = "0";

    /**
     * Start from the stored latEst and lngEst preferences. A button press replaces them with the
     * live fix when one exists, and a "0" in either one blocks the upload.
     */
    String lat,lng;

    TextView lblTexto;

    ImageView btnCambiarEstadoSubio, btnCambiarEstadoBajo;

    String codEst;

    /**
     * Request code shared by the camera and the gallery launches; onActivityResult accepts a
     * result only when it carries this code.
     */
    private static final int REQUEST_CAPTURE_IMAGE = 100;

    CircleImageView txttel, circleMapOrigen;
    CircleImageView txtwhatp;

    TextView txtcelular, txthoradestino, txtorigen, txthoraorigen,
            txtnombre, txtdirdest;

    ImageView imgPrueba;
    // True once a photo from the picker is shown in imgPrueba in place of the placeholder.
    boolean conFoto;

    TextView txtdescripcion;

    LinearLayout linearFirma;
    DrawingView mDrawingView;

    EditText edtobservaciones;
    ImageButton imbLimpiarFirma;

    /**
     * Handler that was installed before onCreate replaced it. excepcionCapturada passes each
     * exception on to it, so the earlier crash handling still runs.
     */
    private Thread.UncaughtExceptionHandler manejadorAnterior;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the process-wide handler for every thread. The handler writes the trace into a
        // local buffer and passes the exception on to the previous handler.
        manejadorAnterior = Thread.getDefaultUncaughtExceptionHandler();
        java.lang.Thread.setDefaultUncaughtExceptionHandler(
                (thread, e) -> excepcionCapturada(thread, e));
        setContentView(R.layout.activity_estados_dialogo);
        Toolbar mToolbar = findViewById(R.id.toolbarAlert);

        TextView toolbarTitle = mToolbar.findViewById(R.id.lblTextoToolbar);

        //CONFIGURACION INICIAL
        PREFS_NAME = getString(R.string.SPREF);
        sharedpreferences = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

        // When a key is missing, the fallback "0" makes the buttons treat the stored position as
        // unknown.
        lat = sharedpreferences.getString("latEst", "0");
        lng = sharedpreferences.getString("lngEst", "0");



        flagEstado = getIntent().getIntExtra("flagEstado", 0);

        // Runs before the permission check below. Without location permission,
        // requestLocationUpdates throws SecurityException and getLocation catches it; getLocation
        // is not called again, so only the stored coordinates are used.
        getLocation();

        BASE_URL = sharedpreferences.getString("urlColegio", "");

        idEstudiante = getIntent().getIntExtra("idEstCambio", 0);
        nomEst = getIntent().getStringExtra("nomEst");

        Log.d("IDEST", "" + idEstudiante);

        btnCambiarEstadoSubio = findViewById(R.id.btnCambiarEstadoSubio);
        btnCambiarEstadoBajo = findViewById(R.id.btnCambiarEstadoBajo);

        // Asks only when neither fine nor coarse location is granted. If either one is granted, no
        // request is made.
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(EstadosDialogoActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION},101);

        }


        // Sends state code "10". Apart from that code, this handler is the same as the
        // btnCambiarEstadoBajo handler below.
        btnCambiarEstadoSubio.setOnClickListener(v -> {
            Log.d("CURRENT", lat + "," + lng);
            // imgPrueba shows a placeholder until a photo is picked, so the flag tells whether a
            // photo was taken.
            if (conFoto) {
                // Enabling and building the cache lets getDrawingCache return a bitmap of the
                // wrapper, with the DrawingView strokes in it, for encoding.
                linearFirma.setDrawingCacheEnabled(true);    // it is a linear layout wrapper
                linearFirma.buildDrawingCache();

                String foto_enviada = "";
                String firma_enviada = "";
                try {
                    // Any exception while reading or encoding either image shows a toast and
                    // returns before anything is sent. Examples are a drawable that is not a
                    // BitmapDrawable, or a null drawing cache passed to compress.
                    foto_enviada = convertirBitmapBase64(((BitmapDrawable)imgPrueba.getDrawable()).getBitmap());
                    Log.d("foto_enviada", foto_enviada);
                    firma_enviada = convertirBitmapBase64(linearFirma.getDrawingCache());
                    Log.d("firma_enviada/ ", foto_enviada);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "No se pudo leer la foto o la firma. Intente de nuevo", Toast.LENGTH_LONG).show();
                    return;
                }

                // When there is no connection, nothing is sent and no message is shown.
                if (NetworkUtil.hayInternet(this)) {
                    // The live fix wins over the stored value only after onLocationChanged has set
                    // it. Until then the "0" sentinel keeps the stored value.
                    if (latActiv != "0") {
                        lat = latActiv;
                    }
                    if (lngActiv != "0") {
                        lng = lngActiv;
                    }
                    // Both values must differ from "0". For example, if the latEst preference is
                    // missing and no fix has arrived yet, lat is still "0", so only the toast
                    // appears.
                    if (!lat.equals("0") && !lng.equals("0")) {
                        // Arguments follow the constructor order, signature before photo. Once the
                        // task finishes, onPostExecute leaves this screen.
                        new EstadosDialogoActivity.ActualizarEstudianteAsyncTask(idEstudiante, "10", lat, lng, firma_enviada, foto_enviada,edtobservaciones.getText().toString()).execute();
                    } else {
                        Toast.makeText(getApplicationContext(), "No se puede obtener su localización. Cierre esta ventana e intente de nuevo", Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                Toast.makeText(getApplicationContext(), "Ingrese la foto correspondiente", Toast.LENGTH_LONG).show();
            }
        });


        // Same steps as the btnCambiarEstadoSubio handler, but the state code sent is "50".
        btnCambiarEstadoBajo.setOnClickListener(v -> {
            Log.d("CURRENT", lat + "," + lng);
            if (conFoto) {
                linearFirma.setDrawingCacheEnabled(true);    // it is a linear layout wrapper
                linearFirma.buildDrawingCache();
                String foto_enviada = "";
                String firma_enviada = "";
                try {
                    foto_enviada = convertirBitmapBase64(((BitmapDrawable)imgPrueba.getDrawable()).getBitmap());
                    Log.d("foto_enviada", foto_enviada);
                    firma_enviada = convertirBitmapBase64(linearFirma.getDrawingCache());
                    Log.d("firma_enviada/ ", foto_enviada);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "No se pudo leer la foto o la firma. Intente de nuevo", Toast.LENGTH_LONG).show();
                    return;
                }


                if (NetworkUtil.hayInternet(this)) {
                    if (latActiv != "0") {
                        lat = latActiv;
                    }
                    if (lngActiv != "0") {
                        lng = lngActiv;
                    }
                    if (!lat.equals("0") && !lng.equals("0")) {
                        new EstadosDialogoActivity.ActualizarEstudianteAsyncTask(idEstudiante, "50", lat, lng,firma_enviada,foto_enviada,edtobservaciones.getText().toString()).execute();
                    } else {
                        Toast.makeText(getApplicationContext(), "No se puede obtener su localización. Cierre esta ventana e intente de nuevo", Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                Toast.makeText(getApplicationContext(), "Ingrese la foto correspondiente", Toast.LENGTH_LONG).show();
            }
        });

        txttel = findViewById(R.id.txttel);
        txtwhatp = findViewById(R.id.txtwhat);
        circleMapOrigen = findViewById(R.id.circleMapOrigen);
        imgPrueba = findViewById(R.id.imgFotoGuia);
        txtcelular = findViewById(R.id.txtcelular);

        txtorigen = findViewById(R.id.txtorigen);
        txtdirdest = findViewById(R.id.txtdirdest);
        txthoraorigen = findViewById(R.id.txthoraorigen);
        txthoradestino = findViewById(R.id.txthoradestino);
        txthoradestino.setText(sharedpreferences.getString("hora_cita", ""));
        txtdescripcion = findViewById(R.id.txtdescripcion);
        edtobservaciones = findViewById(R.id.edtobservaciones);

        //FIRMA PASAJERO
        linearFirma = findViewById(R.id.linearFirmaPasajero);
        imbLimpiarFirma = findViewById(R.id.imbLimpiarFirmaPasajero);
        //FIN FIRMA PASAJERO

        imgPrueba.setImageResource(R.drawable.ic_image_fondo);
        //INICIO FIRMA DE INMENDIATO
        mDrawingView = new DrawingView(this);
        // linearFirma holds the DrawingView, and the drawing cache of linearFirma is what gets
        // encoded as the signature.
        linearFirma.addView(mDrawingView);

        // Clearing discards the current DrawingView and adds a new, empty one instead of erasing
        // its strokes.
        imbLimpiarFirma.setOnClickListener(v -> {
            linearFirma.removeAllViews();
            mDrawingView = new DrawingView(this);
            linearFirma.addView(mDrawingView);
        });


        imgPrueba.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showImagePickerOptions();
            }
        });

        // OnClickListener de llamada a telefono dire
        txttel.setOnClickListener(v -> {
            // Below API 23 the tap does nothing.
            if (Build.VERSION.SDK_INT >= 23) {
                if (checkCallPermission()) {
                    Intent intentLlamada = new Intent(Intent.ACTION_CALL);
                    // Builds the number from a fixed prefix and the celular preference.
                    // ACTION_CALL dials straight away, which is why CALL_PHONE must be granted
                    // first.
                    intentLlamada.setData(Uri.parse("tel:" + "+57" + sharedpreferences.getString("celular", "")));
                    startActivity(intentLlamada);
                } else {
                    requestCallPermission();
                }
            }
        });

        // Abre chat de WhatsApp con el celular
        txtwhatp.setOnClickListener(v -> {
            // Only the exact text "0" is rejected here; any other text, an empty one included, is
            // passed on with a prefix added.
            if (!txtcelular.getText().toString().equals("0")) {
                sendMessageToWhatsAppContact(txtcelular.getText().toString());
            } else {
                Toast.makeText(getApplicationContext(), "No puedes enviar un mensaje ya que no contiene un numero de celular", Toast.LENGTH_SHORT).show();
            }
        });

        circleMapOrigen.setOnClickListener(v -> {
            // An empty origin shows a toast. Any other text is handed to navigateExternalTo as a
            // search address.
            if (!txtorigen.getText().toString().isEmpty()) {
                navigateExternalTo(txtorigen.getText().toString());
            } else {
                Toast.makeText(getApplicationContext(), "No puedes ver la ubicacion direccion invalida", Toast.LENGTH_SHORT).show();
            }
        });

        txtnombre = findViewById(R.id.txtnombre);

        txtcelular.setText(sharedpreferences.getString("celular", ""));
        txtnombre.setText(sharedpreferences.getString("nomEst", ""));
        txtorigen.setText(sharedpreferences.getString("origen", ""));
        txtdirdest.setText(sharedpreferences.getString("destino", ""));

        txthoraorigen.setText(sharedpreferences.getString("hora_origen", ""));
        txthoradestino.setText(sharedpreferences.getString("hora_cita", ""));

        txtdescripcion.setText(sharedpreferences.getString("descripcion", ""));


        // The number in the title comes from the idEstCambio preference. idEstudiante comes from
        // the intent extra of the same name, so the two can differ.
        String titulo = "Datos de la reserva Nro: " + sharedpreferences.getString("idEstCambio", "");
        toolbarTitle.setText(titulo);

    }

    void getLocation() {
        try {
            locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
            // Network provider only, with at most one update every 5000 ms and at least 5 m of
            // movement. The first fix can take a while to arrive, or may never arrive. The
            // listener is removed in onDestroy.
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 5000, 5, this);
        } catch(SecurityException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (locationManager != null) locationManager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        // Kept as strings so they can be added to the SOAP request as they are.
        latActiv = String.valueOf(location.getLatitude());
        lngActiv = String.valueOf(location.getLongitude());
        Log.d("ESTADOS", latActiv + "," + lngActiv);
    }

    private void excepcionCapturada(Thread thread, Throwable e){

        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        // Checked for null because no handler may have been installed before this one.
        if (manejadorAnterior != null) manejadorAnterior.uncaughtException(thread, e);
    }

    /**
     * Returns whether CALL_PHONE is granted right now; nothing is requested here.
     */
    protected boolean checkCallPermission() {
        if (ContextCompat.checkSelfPermission(EstadosDialogoActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            System.out.println("ENTRO 11");
            return false;
        }

    }

    protected void requestCallPermission() {
        // When the system wants a rationale shown, only a toast appears and no request is made.
        // Later taps take this branch again for as long as the rationale flag stays true.
        if (ActivityCompat.shouldShowRequestPermissionRationale(EstadosDialogoActivity.this, Manifest.permission.CALL_PHONE)) {
            Toast.makeText(this, "De permiso para poder llamar", Toast.LENGTH_LONG).show();
            System.out.println("ENTRO 5");

        } else {
            System.out.println("ENTRO 6");
            if (Build.VERSION.SDK_INT >= 23) {
                // Request code 2 asks for CALL_PHONE alone. The call is guarded by the API 23
                // check because Activity.requestPermissions exists only from API 23.
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 2);
                System.out.println("ENTRO 7");
            }
        }
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK result from the picker is handled. A cancelled pick leaves the previous
        // image and conFoto as they were.
        if (requestCode == REQUEST_CAPTURE_IMAGE && resultCode == RESULT_OK) {
            // The picker returns the image URI in the "path" extra.
            Uri uri = data.getParcelableExtra("path");
            try {
                // On IOException the image and conFoto stay as they were, so the buttons still ask
                // for a photo.
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                imgPrueba.setImageBitmap(bitmap);
                // Replaces the bitmap set just above, so the drawable that the buttons later cast
                // to BitmapDrawable is the one loaded from the URI.
                imgPrueba.setImageURI(uri);
                conFoto = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    private void showImagePickerOptions() {
        ImagePickerActivity.showImagePickerOptions(EstadosDialogoActivity.this, new ImagePickerActivity.PickerOptionListener() {
            @Override
            public void onTakeCameraSelected() {
                launchCameraIntent();
            }

            @Override
            public void onChooseGallerySelected() {
                launchGalleryIntent();
            }
        });
    }

    /**
     * Compresses to JPEG at quality 100 and encodes the bytes with Base64.DEFAULT, which breaks
     * the output into lines. A null bitmap throws, and the button handlers catch that.
     */
    public String convertirBitmapBase64(Bitmap bitmap){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] byteArrayImage = baos.toByteArray();
        return Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
    }

    private void launchGalleryIntent() {
        // Gallery mode, option 1, with a square crop. Unlike the camera launch, it sets no maximum
        // size.
        Intent intent = new Intent(getBaseContext(), ImagePickerActivity.class);
        intent.putExtra("image_picker_option", 1);
        intent.putExtra("lock_aspect_ratio", true);
        intent.putExtra("aspect_ratio_x", 1); //HACER IMAGEN CUADRADA
        intent.putExtra("aspect_ratio_Y", 1); //HACER IMAGEN CUADRADA
        startActivityForResult(intent, REQUEST_CAPTURE_IMAGE);

    }

    private void launchCameraIntent() {
        Intent intent = new Intent(getBaseContext(), ImagePickerActivity.class);
        intent.putExtra("image_picker_option", 0);

        // setting aspect ratio
        intent.putExtra("lock_aspect_ratio", true);
        intent.putExtra("aspect_ratio_x", 1); // 16x9, 1x1, 3:4, 3:2
        intent.putExtra("aspect_ratio_Y", 1);

        // setting maximum bitmap width and height
        intent.putExtra("set_bitmap_max_width_height", true);
        // Camera images are capped at 1000 by 1000 pixels, which also limits the size of the
        // Base64 text sent.
        intent.putExtra("max_width", 1000);
        intent.putExtra("max_height", 1000);

        startActivityForResult(intent, REQUEST_CAPTURE_IMAGE);
    }

    private void sendMessageToWhatsAppContact(String num) {
        // A fixed prefix is added in front of the number shown in txtcelular.
        String toNumber = "57" + num;
        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
        String textToSend = "Buen dia, soy el operador de transporte asignado.";
        try {
            String url = "https://api.whatsapp.com/send?phone=" + toNumber + "&text=" + textToSend;
            // setPackage limits the link to the WhatsApp app. If that app is missing,
            // startActivity throws and the catch below only prints the trace.
            sendIntent.setPackage("com.whatsapp");
            sendIntent.setData(Uri.parse(url));
            startActivity(sendIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the list of states from the Estados SOAP method, with no parameters, and adds them to
     * the activity's estados list.
     */
    public class ListarEstadosAsyncTask extends AsyncTask<Integer, Integer, ArrayList<Estado>> {

        @Override
        protected void onPostExecute(ArrayList<Estado> estados) {
            super.onPostExecute(estados);

            sprEstados.setAdapter(mAdapter);

        }

        @Override
        protected ArrayList<Estado> doInBackground(Integer... parametros) {

            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_ESTADOS);

            // SOAP 1.2 envelope with dotNet set, matching the other request in this class.
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
            envelope.implicitTypes = true;
            envelope.setOutputSoapObject(request);
            envelope.dotNet = true;

            HttpTransportSE androidHttpTransport = new HttpTransportSE(EstadosDialogoActivity.BASE_URL, 30000);
            androidHttpTransport.debug = true;

            //Invoke webservice
            try {
                // Transport and parse errors are only logged. The parsing below still runs on
                // whatever the envelope holds.
                androidHttpTransport.call(SOAP_ACTION_ESTADOS, envelope);

            } catch (IOException e) {
                Log.d(TAG, String.valueOf(e.getMessage()));
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                Log.d(TAG, String.valueOf(e.getMessage()));
                e.printStackTrace();
            }

            // Parse returned XML
            try {
                Object r = envelope.getResponse();
                Log.i(TAG, String.valueOf(envelope.getResponse()));
                String in = String.valueOf(r);
                XmlToJson.Builder bld = new XmlToJson.Builder(in);
                XmlToJson xmlToJson = bld.build();
                JSONObject jsonObject = xmlToJson.toJson();
                // The reply is expected to be XML with NewDataSet as its root and ENV_ESTADO
                // inside it.
                jsonObject = jsonObject.getJSONObject("NewDataSet");
                String estadosJSON = jsonObject.getString("ENV_ESTADO");

                // Works only when ENV_ESTADO holds a JSON array. Any other shape raises
                // JSONException, which is logged and leaves the list as it was.
                JSONArray respArray = new JSONArray(estadosJSON);
                Log.d(TAG, String.valueOf(respArray.length()));

                for (int j = 0; j < respArray.length(); j++) {
                    JSONObject jsonObj = respArray.getJSONObject(j);

                    String codEst = jsonObj.getString("CODEST");
                    String nomEst = jsonObj.getString("NOMEST");

                    // Each element needs both CODEST and NOMEST. A missing key throws
                    // JSONException, and entries added before it stay in the list.
                    estados.add(new Estado(codEst, nomEst));
                }
            } catch (SoapFault soapFault) {
                Log.e("SOAPLOG", soapFault.getMessage());
                soapFault.printStackTrace();
            } catch (JSONException e) {
                Log.e(TAG, e.getMessage());
            }
            // Returns the activity's shared list, not a new copy.
            return estados;
        }
    }

    /**
     * Uri.encode escapes spaces and symbols in the address so it survives as the q query value.
     */
    public void navigateExternalTo(String address) {
        try {
            // If no app handles the link, the Waze store page is opened, and that second
            // startActivity call is not guarded.
            String url = "https://waze.com/ul?q=" + Uri.encode(address) + "&navigate=yes";
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        } catch ( ActivityNotFoundException ex  ) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.waze"));
            startActivity(intent);
        }
    }

    public class ActualizarEstudianteAsyncTask extends AsyncTask<Integer, Integer, Void> {

        /**
         * Copies of the activity's values taken at construction, so later changes to the activity
         * fields do not alter the request.
         */
        int idEstudiante;
        String estado;
        String lat, lng, img_prueba,img_firma, str_observacion;

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Runs after doInBackground whether the call succeeded or not. FLAG_ACTIVITY_CLEAR_TOP
            // reuses an existing ListaEstudiantesActivity and removes the activities above it.
            Intent intentEstudiante = new Intent(EstadosDialogoActivity.this, ListaEstudiantesActivity.class);
            intentEstudiante.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intentEstudiante);

            finish();
        }

        /**
         * The signature comes before the photo in the parameter list, the reverse of the field
         * declaration order.
         */
        public ActualizarEstudianteAsyncTask(int idEstudiante, String estado, String lat, String lng,String img_firma, String img_prueba, String str_observacion) {
            this.idEstudiante = idEstudiante;
            this.estado = estado;
            this.lat = lat;
            this.lng = lng;
            this.img_prueba = img_prueba;
            this.img_firma = img_firma;
            this.str_observacion = str_observacion;
        }

        @Override
        protected Void doInBackground(Integer... parametros) {
            Calendar calx = Calendar.getInstance();
            Date currentLocalTime = calx.getTime();
            // The time is formatted in the device's default time zone with no offset, for example
            // 2000-01-31T14:05:09.
            DateFormat date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            String localTime = date.format(currentLocalTime);

            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_ACTUALIZAR);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
            envelope.implicitTypes = true;
            envelope.setOutputSoapObject(request);
            envelope.dotNet = true;

            // These property names are the parameter names sent to the ActualizarEstadoEstudiante
            // SOAP method.
            request.addProperty("intTerceroEstudiante", this.idEstudiante);
            request.addProperty("Estado", this.estado);
            request.addProperty("Fecha", localTime);
            request.addProperty("Latitud", this.lat);
            request.addProperty("Longitud", this.lng);
            // Both images go as plain Base64 string properties inside the SOAP body.
            request.addProperty("img_prueba", this.img_prueba);
            request.addProperty("img_firma", this.img_firma);
            request.addProperty("str_observacion", this.str_observacion);

            // Connection timeout of 30000 ms; the URL is the static value set by the last
            // onCreate.
            HttpTransportSE androidHttpTransport = new HttpTransportSE(EstadosDialogoActivity.BASE_URL, 30000);
            androidHttpTransport.debug = true;

            //Invoke webservice
            try {
                androidHttpTransport.call(SOAP_ACTION_ACTUALIZAR, envelope);

            } catch (Exception e) {
                Log.d(TAG, String.valueOf(e.getMessage()));
                e.printStackTrace();
            }
            // No valid reply from the service: onPostExecute goes back to the list, which shows the
            // state unchanged.
            if (!(envelope.bodyIn instanceof SoapObject)) {
                return null;
            }
            // The reply is only logged. Nothing from it reaches onPostExecute, which always
            // returns to the list.
            SoapObject response = (SoapObject) envelope.bodyIn;
            Log.d(TAG, response.toString());

            return null;
        }
    }
}
