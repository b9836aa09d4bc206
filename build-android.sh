#!/usr/bin/env bash
# Run by Maven at generate-sources, after copy-dependencies has put the AARs in target/aar/<scope>:
# unpacks them, puts each classes.jar on the class path (target/classes for the app's support
# library, target/test-classes for the test-scope AARs) and runs aapt over the app's and the
# support library's resources, making R and the resource package that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")"
rm -rf target/aar-unpacked target/generated-sources/r
mkdir -p target/aar-unpacked target/generated-sources/r target/classes target/test-classes
res_args=()
packages=()
for scope in compile test; do
    for aar in target/aar/"$scope"/*.aar; do
        [ -e "$aar" ] || continue
        dir=target/aar-unpacked/$(basename "$aar" .aar)
        unzip -q -o "$aar" -d "$dir"
        if [ "$scope" = compile ]; then classes=target/classes; else classes=target/test-classes; fi
        unzip -q -o "$dir/classes.jar" -d "$classes"
        if [ "$scope" = compile ]; then
            res_args+=(-S "$dir/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
        fi
    done
done
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J target/generated-sources/r -F target/resources.ap_
