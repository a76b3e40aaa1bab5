#!/usr/bin/env bash
# Does what the Android Gradle plugin would do before compiling: fetches the Android libraries of
# build/deps.txt, unpacks their classes into target/classes and their resources for aapt, makes R
# (aapt, Debian's API 29 framework-res), the libraries' R classes, the view bindings, and the
# config Robolectric reads. Maven runs it in generate-sources.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target L=$PWD/target/libs A=$PWD/target/aar G=$PWD/target/generated-sources
mkdir -p "$L" "$G/r" "$T/classes" "$T/aapt" "$T/test-classes/com/android/tools"

# 1. The libraries, each alone (their POMs name AARs as jars and pin clashing ranges).
if [ ! -f "$L/.done" ] || [ build/deps.txt -nt "$L/.done" ]; then
  rm -f "$L"/*.aar "$L"/*.jar
  { echo '<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>deps</artifactId><version>1</version><dependencies>'
    grep -v '^#' build/deps.txt | awk -F: 'NF>=4 {printf "<dependency><groupId>%s</groupId><artifactId>%s</artifactId><version>%s</version><type>%s</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>\n", $1, $2, $3, $4}'
    echo '</dependencies></project>'; } > "$T/deps-pom.xml"
  mvn -q -B -f "$T/deps-pom.xml" org.apache.maven.plugins:maven-dependency-plugin:3.8.1:copy-dependencies -DoutputDirectory="$L"
  touch "$L/.done"
fi

# 2. Classes and resources out of the AARs; aapt 1 can't read some newer syntax, so patch copies.
if [ ! -f "$A/.done" ] || [ "$L/.done" -nt "$A/.done" ]; then
  rm -rf "$A"; mkdir -p "$A/classes"
  skip=('META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/MANIFEST.MF' 'module-info.class' 'META-INF/versions/*')
  for f in "$L"/*.aar; do
    n=$(basename "$f" .aar); mkdir -p "$A/$n"; unzip -q -o "$f" -d "$A/$n"
    for j in "$A/$n"/classes.jar "$A/$n"/libs/*.jar; do [ -f "$j" ] && unzip -qq -o "$j" -d "$A/classes" -x "${skip[@]}" 2>/dev/null; done
  done
  for f in "$L"/*.jar; do unzip -qq -o "$f" -d "$A/classes" -x "${skip[@]}" 2>/dev/null; done
  find "$A" -path '*/res/*' -name '*.xml' -print0 | xargs -0 perl -pi -e '
    s/<id name="([^"]+)"\s*\/>/<item type="id" name="$1"\/>/g;
    s/(<attr name="android:[^"]+")\s+format="[^"]*"/$1/g;
    s/<attr format="[^"]*" name="(android:[^"]+)"/<attr name="$1"/g;
    s/<attr name="android:lStar"\s*\/>/<attr name="android_lStar" format="float"\/>/g;
    s/android:lStar=/app:android_lStar=/g;
    s/(<selector[^>]*?)\s*>/$1 xmlns:app="http:\/\/schemas.android.com\/apk\/res-auto">/ if /app:android_lStar/ || 0;'
  touch "$A/.done"
fi
cp -r "$A/classes/." "$T/classes/"

# 3. R for the app, the same ids for its ui part, and the resources Robolectric loads.
res=(-S src/main/res -S src/main/res-ui)
for d in "$A"/*/res; do [ -d "$d" ] && res+=(-S "$d"); done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" -J "$G/r" \
  --extra-packages com.ixbelix.ttdh.ui --output-text-symbols "$T/aapt" -F "$T/aapt/resources.ap_"

# 4. Each library's R: its own symbols (its R.txt) with the app's ids.
for d in "$A"/*/; do
  [ -s "$d/R.txt" ] && echo "$(perl -ne 'if (/package="([^"]+)"/) { print $1; exit }' "$d/AndroidManifest.xml") $d/R.txt"
done | perl -e '
  open my $app, "<", "$ARGV[0]/R.txt" or die; my %v;
  while (<$app>) { my ($t, $k, $n, $val) = /^(\S+) (\S+) (\S+) (.*)$/ or next; $v{"$k $n"} = [$t, $val]; }
  my %pkg;
  while (<STDIN>) { my ($p, $f) = split; open my $r, "<", $f or die;
    while (<$r>) { my ($t, $k, $n, $val) = /^(\S+) (\S+) (\S+) (.*)$/ or next;
      $pkg{$p}{$k}{$n} = $v{"$k $n"} || [$t, $val]; } }
  for my $p (keys %pkg) { next if $p eq "com.ixbelix.ttdh";
    (my $dir = "$ARGV[1]/$p") =~ s/\./\//g; system("mkdir", "-p", $dir);
    open my $o, ">", "$dir/R.java" or die; print $o "package $p;\npublic final class R {\n";
    for my $k (sort keys %{$pkg{$p}}) { print $o " public static final class $k {\n";
      for my $n (sort keys %{$pkg{$p}{$k}}) { my ($t, $val) = @{$pkg{$p}{$k}{$n}};
        print $o "  public static ", ($t eq "int[]" ? "int[] $n = $val" : "int $n = $val"), ";\n"; }
      print $o " }\n"; }
    print $o "}\n"; }' "$T/aapt" "$G/r"

# 5. View bindings for the layouts whose binding is not committed, as the Android toolchain makes them.
java build/ViewBindingGen.java src/main/res com.ixbelix.ttdh com.ixbelix.ttdh.databinding "$G/binding" \
  src/main/java/com/ixbelix/ttdh/databinding
java build/ViewBindingGen.java src/main/res-ui com.ixbelix.ttdh.ui com.ixbelix.ttdh.ui.databinding "$G/binding" \
  src/main/java/com/ixbelix/ttdh/ui/databinding

# 6. Where Robolectric finds the manifest and the resources.
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.ixbelix.ttdh\n' \
  "$PWD/src/main/AndroidManifest.xml" "$T/aapt/resources.ap_" > "$T/test-classes/com/android/tools/test_config.properties"
