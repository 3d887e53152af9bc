// MainActivity's implementation: com.mireza.MainActivity hands every callback on to this file.
// The screen offers the selfie camera and one document camera per type; each result and error
// of the SDK is written into its status text.
var AcessoBio = com.privora.acessobio_android.onboarding.AcessoBio;
var DocumentType = com.privora.acessobio_android.onboarding.types.DocumentType;
var Opener = com.privora.acessobio_android.onboarding.camera.UnicoCheckCameraOpener;
var CAMERA = android.Manifest.permission.CAMERA;

// Each button's text and the document type it captures; the selfie has none.
var CAPTURES = [
    ["Selfie", null],
    ["RG frente", DocumentType.RG_FRENTE],
    ["RG verso", DocumentType.RG_VERSO],
    ["CNH", DocumentType.CNH],
    ["CPF", DocumentType.CPF]
];

// A data URI is shown by its start and its length.
function describe(uri) {
    return uri.substring(0, 40) + "... (" + uri.length + " caracteres)";
}

androidx.appcompat.app.AppCompatActivity.extend("com.mireza.MainActivity", {
    onCreate: function (savedInstanceState, persistentState) {
        if (arguments.length === 2) {
            // Android's two-argument form calls the one-argument form, which builds the screen.
            this.super.onCreate(savedInstanceState, persistentState);
            return;
        }
        this.super.onCreate(savedInstanceState);
        if (this.checkSelfPermission(CAMERA) !== android.content.pm.PackageManager.PERMISSION_GRANTED) {
            this.requestPermissions([CAMERA], 1);
        }
        var activity = this;
        var layout = new android.widget.LinearLayout(this);
        layout.setOrientation(android.widget.LinearLayout.VERTICAL);
        this.status = new android.widget.TextView(this);
        this.status.setText("Escolha uma captura");
        layout.addView(this.status);
        CAPTURES.forEach(function (capture) {
            var button = new android.widget.Button(activity);
            button.setText(capture[0]);
            button.setOnClickListener(new android.view.View.OnClickListener({
                onClick: function () {
                    activity.capture(capture[1]);
                }
            }));
            layout.addView(button);
        });
        this.setContentView(layout);
    },

    capture: function (documentType) {
        this.status.setText("Preparando a câmera...");
        var camera = new AcessoBio(this).build();
        if (documentType === null) {
            camera.prepareSelfieCamera(this);
        } else {
            this.documentType = documentType;
            camera.prepareDocumentCamera(this);
        }
    },

    onCameraReady: function (opener) {
        if (opener instanceof Opener.Selfie) {
            opener.open(this);
        } else {
            opener.open(this.documentType, this);
        }
    },

    onCameraFailed: function (message) {
        this.status.setText("Câmera indisponível: " + message);
    },

    onSuccessSelfie: function (result) {
        this.status.setText("Selfie: " + describe(result.getBase64()));
    },

    onErrorSelfie: function (errorBio) {
        this.status.setText("Erro na selfie " + errorBio.getCode() + ": " + errorBio.getDescription());
    },

    onSuccessDocument: function (base64) {
        this.status.setText("Documento: " + describe(base64));
    },

    onErrorDocument: function (message) {
        this.status.setText("Erro no documento: " + message);
    },

    onErrorAcessoBio: function (errorBio) {
        this.status.setText("Erro " + errorBio.getCode() + ": " + errorBio.getDescription());
    },

    onUserClosedCameraManually: function () {
        this.status.setText("Câmera fechada pelo usuário");
    },

    onSystemClosedCameraTimeoutSession: function () {
        this.status.setText("Tempo da sessão esgotado");
    },

    onSystemChangedTypeCameraTimeoutFaceInference: function () {
        this.status.setText("Nenhum rosto encontrado: captura manual");
    },

    onStart: function () {
        this.super.onStart();
    },

    onPostResume: function () {
        this.super.onPostResume();
    },

    onStop: function () {
        this.super.onStop();
    },

    onDestroy: function () {
        this.super.onDestroy();
    },

    onSaveInstanceState: function (outState, outPersistentState) {
        if (arguments.length === 2) {
            this.super.onSaveInstanceState(outState, outPersistentState);
        } else {
            this.super.onSaveInstanceState(outState);
        }
    },

    onNewIntent: function (intent) {
        this.super.onNewIntent(intent);
    },

    onActivityResult: function (requestCode, resultCode, data) {
        this.super.onActivityResult(requestCode, resultCode, data);
    },

    onRequestPermissionsResult: function (requestCode, permissions, grantResults) {
        this.super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    },

    onBackPressed: function () {
        this.super.onBackPressed();
    }
});
