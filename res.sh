#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, compiles the app's resources with aapt into R.java and
# target/resources.ap_, and makes the certificate of the test stand-in server (stubs/).
set -euo pipefail
cd target
res=() packages=()
for aar in aar/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d classes -x 'META-INF/*'
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  [ -s "$dir/R.txt" ] && packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r -F resources.ap_ \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"
rm -f stub.p12
keytool -genkeypair -storetype PKCS12 -keystore stub.p12 -storepass stubpass -alias stub -keyalg RSA \
  -dname CN=api.service.example -ext SAN=dns:api.registration-host.example,dns:api.service.example 2>/dev/null
